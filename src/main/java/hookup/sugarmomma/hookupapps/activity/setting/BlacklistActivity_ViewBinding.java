/*
 * Connects BlacklistActivity's button_view and nolayout fields to views under a source view, and
 * sends backBtn clicks to its onClick through ButterKnife's debouncing listener. unbind undoes
 * this once; a second call throws IllegalStateException.
 */
package hookup.sugarmomma.hookupapps.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hookup.sugarmomma.hookupapps.R;

public class BlacklistActivity_ViewBinding implements Unbinder {
  private BlacklistActivity target;

  private View view2131230810;

  @UiThread
  public BlacklistActivity_ViewBinding(BlacklistActivity target) {
    // With no source view given, lookups run under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlacklistActivity_ViewBinding(final BlacklistActivity target, View source) {
    this.target = target;

    View view;
    target.button_view = Utils.findRequiredView(source, R.id.button_view, "field 'button_view'");
    target.nolayout = Utils.findRequiredViewAsType(source, R.id.nolayout, "field 'nolayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onClick'");
    // Kept so that unbind can remove the listener later.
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
    BlacklistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the clean-up, so a repeated unbind fails the null check above.
    this.target = null;

    target.button_view = null;
    target.nolayout = null;

    view2131230810.setOnClickListener(null);
    view2131230810 = null;
  }
}
