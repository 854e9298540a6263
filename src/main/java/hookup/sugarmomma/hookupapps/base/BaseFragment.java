/*
 * Fragment template in which onCreateView first stores the inflater and the host activity, then
 * asks the subclass's initView for the view and binds it. initData runs later, in onViewCreated,
 * once the bound view has been returned. onDestroyView releases the bindings so fields stop
 * pointing at a view that is gone.
 */
package hookup.sugarmomma.hookupapps.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: initView() builds the view (using inflater), ButterKnife binds it,
 * then initData() runs. The bindings are cleared when the view is destroyed.
 */
public abstract class BaseFragment extends Fragment {
    protected LayoutInflater inflater;
    protected Activity mActivity;
    private Unbinder unbinder;

    public abstract View initView();

    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored before initView is called, because subclasses inflate through this field.
        this.inflater = inflater;
        mActivity = getActivity();
        View view = initView();
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView, which always runs before this for the same view.
        unbinder.unbind();
    }
}
