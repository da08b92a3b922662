package app.ui.item;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenderex.gamma.callback.Callback;

import java.io.Serializable;

/**
 * A state page of the load layout (com.zenderex.gamma): the layout asks the page through
 * Callback's names, which hand on to this class's own.
 */
public abstract class ItemView extends Callback implements Serializable {
   public Context context;
   public ViewCallback listener;
   public View view;

   /**
    * Both arguments are ignored. Only onInitView runs, with a null bundle.
    */
   public void attach(Context context, View view) {
      onInitView(view, null);
   }

   public View createView(Context context) {
      return null;
   }

   /**
    * Only the narration row (NarrationItemFactory, which overrides this) is an overlay here.
    */
   public boolean isOverlay() {
      return false;
   }

   public abstract int getLayoutId();

   /**
    * Builds the view at most once and returns the held view after that.
    */
   public View inflateView() {
      if (this.view == null) {
         // onViewReady runs only on the createView path, not after inflation.
         if (this.getLayoutId() == 0) {
            View view = this.createView(this.context);
            if (view != null) {
               this.view = view;
               this.onViewReady(this.context, view);
               return this.view;
            }
         }
         // Also reached when the layout id is 0 and createView returned null. Inflation then runs
         // with id 0.
         this.view = View.inflate(this.context, this.getLayoutId(), null);
      }
      return this.view;
   }

   public void onInitView(View view, Bundle bundle) {
   }

   /**
    * Unlike inflateView, this rebuilds on every call unless the layout id is 0 and a view is held.
    * It also sets the click listener and calls onViewReady each time.
    */
   public View obtainView() {
      if (this.getLayoutId() == 0 && this.view != null) {
         return this.view;
      }
      View view = this.createView(this.context);
      // A null from createView keeps any view already held.
      if (view != null) {
         this.view = view;
      }
      if (this.view == null) {
         this.view = View.inflate(this.context, this.getLayoutId(), null);
      }
      // A click is handed to the listener with the held view; with no listener it is dropped.
      final View boundView = this.view;
      this.view.setOnClickListener(v -> {
         if (this.listener != null) {
            this.listener.onViewBound(boundView);
         }
      });
      this.onViewReady(this.context, this.view);
      return this.view;
   }

   public void onRecycle() {
   }

   public void onViewReady(Context context, View view) {
   }

   @Override
   protected int onCreateView() {
      return getLayoutId();
   }

   @Override
   protected View onBuildView(Context context) {
      this.context = context;
      return getLayoutId() == 0 ? createView(context) : null;
   }

   @Override
   protected void onViewCreate(Context context, View view) {
      this.view = view;
      // On the load layout the page's own buttons ask for the layout's reload, as a tap on the page does.
      if (this.listener == null && this.onReloadListener != null) {
         this.listener = this.onReloadListener::onReload;
      }
      onViewReady(context, view);
   }

   @Override
   public void onAttach(Context context, View view, Bundle bundle) {
      onInitView(view, bundle);
   }
}
