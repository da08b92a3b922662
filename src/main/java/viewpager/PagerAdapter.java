/*
 * Abstract contract the pager uses to count pages, create and destroy page objects, match views to
 * them, mark the primary item, and save or restore state.
 */
package viewpager;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract void notifyDataSetChanged();

    public abstract void finishUpdate(ViewGroup viewGroup);

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup viewGroup, int position);

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract void setPrimaryItem(Object object);

    public abstract void restoreState(Parcelable parcelable, ClassLoader classLoader);

    public abstract Parcelable saveState();

    public abstract void destroyItem(Object object);
}
