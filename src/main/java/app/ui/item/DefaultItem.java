/*
 * ItemView with layout id 0, so ItemView first tries createView.
 */
package app.ui.item;

public final class DefaultItem extends ItemView {
   @Override
   public final int getLayoutId() {
      return 0;
   }
}
