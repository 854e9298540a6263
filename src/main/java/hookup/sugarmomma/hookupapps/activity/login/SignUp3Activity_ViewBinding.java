/*
 * Connects SignUp3Activity's annotated fields and click handler to its layout. The constructor
 * looks up each view by id and casts it where the field has a type. It also sets a debouncing
 * listener on userimg, loginBtn and backBtn that forwards clicks to the activity's onClick. unbind
 * clears the fields and listeners again.
 */
package hookup.sugarmomma.hookupapps.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import hookup.sugarmomma.hookupapps.R;

public class SignUp3Activity_ViewBinding implements Unbinder {
  private SignUp3Activity target;

  /**
   * These three fields keep the clickable views so that unbind can remove their listeners.
   */
  private View view2131231586;

  private View view2131231210;

  private View view2131230810;

  @UiThread
  public SignUp3Activity_ViewBinding(SignUp3Activity target) {
    // With only an activity given, the window's decor view is the root, so any view in the layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUp3Activity_ViewBinding(final SignUp3Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout. The text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.userimg, "field 'userimg' and method 'onClick'");
    target.userimg = Utils.castView(view, R.id.userimg, "field 'userimg'", RoundedImageView.class);
    view2131231586 = view;
    // DebouncingOnClickListener ignores clicks that follow each other too quickly, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", Button.class);
    view2131231210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // top_view has no click handler, so it is only assigned.
    target.top_view = Utils.findRequiredView(source, R.id.top_view, "field 'top_view'");
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onClick'");
    view2131230810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUp3Activity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userimg = null;
    target.loginBtn = null;
    target.top_view = null;

    view2131231586.setOnClickListener(null);
    view2131231586 = null;
    view2131231210.setOnClickListener(null);
    view2131231210 = null;
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
  }
}
