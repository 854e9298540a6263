/*
 * Connects FeedBackActivity's recyclerView, topview, contentTv and bottom_view fields to views
 * under a source view. Clicks on backBtn, sendBtn and sendBtn1 go to the activity's single onClick
 * through ButterKnife's debouncing listener, which drops clicks that arrive in quick succession.
 * The three clicked views are kept in fields so that unbind can detach their listeners. unbind
 * also clears the activity's fields and works once; a second call throws IllegalStateException.
 */
package hookup.sugarmomma.hookupapps.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hookup.sugarmomma.hookupapps.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View view2131230810;

  private View view2131231428;

  private View view2131231429;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // With no source view given, lookups run under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // These lookups throw if the id is absent, and the typed one also throws if the view is not of
    // the given class, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.feedback_recycler, "field 'recyclerView'", RecyclerView.class);
    target.topview = Utils.findRequiredView(source, R.id.top_view, "field 'topview'");
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", EditText.class);
    target.bottom_view = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottom_view'");
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onClick'");
    view2131230810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // sendBtn and sendBtn1 both lead to onClick, which submits for either one.
    view = Utils.findRequiredView(source, R.id.sendBtn, "method 'onClick'");
    view2131231428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendBtn1, "method 'onClick'");
    view2131231429 = view;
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
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the clean-up so that a second unbind fails the null check.
    this.target = null;

    target.recyclerView = null;
    target.topview = null;
    target.contentTv = null;
    target.bottom_view = null;

    // Detaching the listeners stops these views calling into the activity after unbind.
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
    view2131231428.setOnClickListener(null);
    view2131231428 = null;
    view2131231429.setOnClickListener(null);
    view2131231429 = null;
  }
}
