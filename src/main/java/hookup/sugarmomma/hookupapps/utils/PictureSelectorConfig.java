/*
 * Opens the PictureSelector gallery to pick one or several images, from an Activity or a support
 * Fragment, all with one shared set of options. Those options are images only with the camera
 * tile, four grid columns, PNG capture, compression on, a 4:4 crop ratio with free-style cropping,
 * and no rotating or scaling while cropping. Every variant returns its result under request code
 * 188, so the calling screen must handle that code and cannot tell the variants apart by it. The
 * methods differ only in whether cropping can be switched off and how many images may be picked.
 */
package hookup.sugarmomma.hookupapps.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 图片选择配置
 * 单选可设置是否裁切
 * 多选的最大数量为 max_num - last_num
 */

public class PictureSelectorConfig {




    /**
     * Single pick with cropping always on; behaves the same as the two-argument variant called
     * with true.
     */
    public static void initSingleConfig(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())//图片类型
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(200, 200)
               .withAspectRatio(4, 4)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)//设置裁切是圆型还是矩形？圆型否矩形
                .showCropFrame(false)// 设置是否显示裁切矩形边框 true or false
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(false)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .rotateEnabled(false)// 裁剪是否可旋转图片 true or false
               .scaleEnabled(false)// 裁剪是否可放大缩小图片 true or false
                .forResult(188);
    }

    /**
     * ISCut only toggles enableCrop; with false the chosen image comes back uncropped but is still
     * compressed, since compress stays true.
     */
    public static void initSingleConfig(Activity activity,boolean ISCut) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())//图片类型
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(ISCut)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(200, 200)
                .withAspectRatio(4, 4)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)//设置裁切是圆型还是矩形？圆型否矩形
                .showCropFrame(false)// 设置是否显示裁切矩形边框 true or false
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(false)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .rotateEnabled(false)// 裁剪是否可旋转图片 true or false
                .scaleEnabled(false)// 裁剪是否可放大缩小图片 true or false
                .forResult(188);
    }


    /**
     * Multiple pick for filling a fixed number of slots: the limit is max_num minus last_num, e.g.
     * max_num 9 with last_num 3 allows 6 more. minSelectNum stays 1, so last_num must be below
     * max_num for any pick to be allowed, and cropping is always on.
     */
    public static void initSingleConfig(Activity activity,int last_num,int max_num) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())//图片类型
                .maxSelectNum(max_num-last_num)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(200, 200)
                .withAspectRatio(4, 4)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)//设置裁切是圆型还是矩形？圆型否矩形
                .showCropFrame(false)// 设置是否显示裁切矩形边框 true or false
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(false)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .rotateEnabled(false)// 裁剪是否可旋转图片 true or false
                .scaleEnabled(false)// 裁剪是否可放大缩小图片 true or false
                .forResult(188);
    }


    /**
     * Fragment form of the always-cropping single pick, built from the fragment so the result with
     * code 188 returns through it rather than through its activity.
     */
    public static void initSingleConfigFragment(Fragment fragment) {
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())//图片类型
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(200, 200)
                .withAspectRatio(4, 4)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)//设置裁切是圆型还是矩形？圆型否矩形
                .showCropFrame(false)// 设置是否显示裁切矩形边框 true or false
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(false)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .rotateEnabled(false)// 裁剪是否可旋转图片 true or false
                .scaleEnabled(false)// 裁剪是否可放大缩小图片 true or false
                .forResult(188);
    }

    /**
     * Fragment form of the single pick with optional cropping; ISCut works as in the Activity
     * variant.
     */
    public static void initSingleConfigFragment(Fragment fragment,boolean ISCut) {
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())//图片类型
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(ISCut)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(200, 200)
                .withAspectRatio(4, 4)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)//设置裁切是圆型还是矩形？圆型否矩形
                .showCropFrame(false)// 设置是否显示裁切矩形边框 true or false
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(false)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .rotateEnabled(false)// 裁剪是否可旋转图片 true or false
                .scaleEnabled(false)// 裁剪是否可放大缩小图片 true or false
                .forResult(188);
    }



}
