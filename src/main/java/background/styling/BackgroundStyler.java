/*
 * Styles view backgrounds from TypedArray attributes and finds no-argument methods by reflection.
 * getCachedMethod checks a static map keyed by canonical class name and then method name, tries
 * getMethod, falls back to findMethodInHierarchy and caches any hit. applyCompoundDrawable puts
 * the drawable on one side of a TextView when a position is given. Otherwise it calls
 * applyShapeAttributes, which may wrap the drawable in an inset LayerDrawable, sets its alpha and
 * makes it the view background.
 */
package background.styling;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.dalsaria.background.R;

import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class BackgroundStyler implements LayoutInflater.Factory2 {

   static {
      new ArrayMap<>();
   }

   public final static Object[] NO_ARGS = null;
   /**
    * Only successful lookups are stored, so a name that resolves to nothing is searched by
    * reflection again on every call.
    */
   public final static HashMap<String, HashMap<String, Method>> methodCache = new HashMap<>();

   /**
    * 父类采用该规则方法，去匹配本身和它的所有父类，如果都找不到，那么返回null
    */
   public static Method findMethodInHierarchy(final Class mClass, final String methodName) {
      // Recurses up the superclass chain, since getDeclaredMethod sees one class's own methods of
      // any visibility but no inherited ones. After Object the superclass is null, so the
      // recursion stops and null comes back.
      Method method = null;
      try {
         method = mClass.getDeclaredMethod(methodName);
         method.setAccessible(true);
      } catch (NoSuchMethodException e) {
         if (mClass.getSuperclass() != null) {
            method = findMethodInHierarchy(mClass.getSuperclass(), methodName);
         }
      }
      return method;
   }

   /**
    * 获取一个类的方法（带缓存）
    *
    * @param mClass     需要查找的类
    * @param methodName 方法名
    */
   public static Method getCachedMethod(final Class mClass, final String methodName) {
      Method method = null;
      HashMap<String, Method> mMethods = methodCache.get(mClass.getCanonicalName());
      // On a miss in the outer map, an empty inner map is registered at once, so the put below
      // always has a target.
      if (mMethods != null) method = methodCache.get(mClass.getCanonicalName()).get(methodName);
      else {
         mMethods = new HashMap<>();
         methodCache.put(mClass.getCanonicalName(), mMethods);
      }

      // 缓存中找不到，通过反射查找
      if (method == null) {
         try {
            // getMethod finds only public methods, inherited ones included; when it throws, the
            // hierarchy walk also reaches non-public ones.
            method = mClass.getMethod(methodName);
         } catch (final NoSuchMethodException e) {
            method = findMethodInHierarchy(mClass, methodName);
         }

         // 找到的话存入缓存
         if (method != null) {
            mMethods.put(methodName, method);
         }
      }

      return method;
   }

   /**
    * 渐变标签存在性校验
    */
   public static boolean hasGradientStartColor(final TypedArray typedArray) {
      // True when any of the six state-specific gradient start colors is present: checkable,
      // checked, enabled, selected, pressed or focused.
      return typedArray.hasValue(R.styleable.background_bl_checkable_gradient_startColor)
            || typedArray.hasValue(R.styleable.background_bl_checked_gradient_startColor)
            || typedArray.hasValue(R.styleable.background_bl_enabled_gradient_startColor)
            || typedArray.hasValue(R.styleable.background_bl_selected_gradient_startColor)
            || typedArray.hasValue(R.styleable.background_bl_pressed_gradient_startColor)
            || typedArray.hasValue(R.styleable.background_bl_focused_gradient_startColor);
   }

   public static void applyShapeAttributes(@NonNull Drawable drawable, final View view, final TypedArray typedArray) {
      // Insets apply only when both width and position are set. Each side starts at minus the
      // stroke width, which pushes that edge of the layer outward past the view bounds. Each bit
      // in the position mask (2 left, 4 top, 8 right, 16 bottom) resets its side to 0. Width 4
      // with position 10 (2|8) gives insets 0, -4, 0, -4, keeping the left and right strokes in
      // place. The int casts truncate, so width 4.7 insets by 4.
      if (typedArray.hasValue(R.styleable.background_bl_stroke_width)
            && typedArray.hasValue(R.styleable.background_bl_stroke_position)) {
         final float strokeWidth = typedArray.getDimension(R.styleable.background_bl_stroke_width, 0);
         final int strokePosition = typedArray.getInt(R.styleable.background_bl_stroke_position, 0);
         float leftStrokeWidth = -strokeWidth;
         float topStrokeWidth = -strokeWidth;
         float rightStrokeWidth = -strokeWidth;
         float bottomStrokeWidth = -strokeWidth;

         if ((strokePosition & 2) == 2) leftStrokeWidth = 0;
         if ((strokePosition & 4) == 4) topStrokeWidth = 0;
         if ((strokePosition & 8) == 8) rightStrokeWidth = 0;
         if ((strokePosition & 16) == 16) bottomStrokeWidth = 0;

         final Drawable tempDrawable = new LayerDrawable(new Drawable[]{drawable});
         ((LayerDrawable) tempDrawable).setLayerInset(0,
               (int) leftStrokeWidth,
               (int) topStrokeWidth,
               (int) rightStrokeWidth,
               (int) bottomStrokeWidth);
         // From here on the wrapper stands in for the drawable, so the alpha below and the
         // background both apply to the LayerDrawable.
         drawable = tempDrawable;
      }

      if (typedArray.hasValue(R.styleable.background_bl_shape_alpha)) {
         final float alpha = typedArray.getFloat(R.styleable.background_bl_shape_alpha, 0f);
         int i;
         // Clamps the 0..1 float into 0..255: 0.5 gives (int) 127.5 = 127, 1.2 gives 255 and -0.3
         // gives 0.
         if (alpha >= 1f) i = 255;
         else if (alpha <= 0f) i = 0;
         else i = (int) (alpha * 255f);
         drawable.setAlpha(i);
      }

      view.setBackground(drawable);
   }

   public static void applyCompoundDrawable(@NonNull final Drawable drawable,
                                            @NonNull final View view,
                                            final TypedArray otherAttributes,
                                            final TypedArray typedArray) {
      if (view instanceof TextView) {
         if (otherAttributes.hasValue(R.styleable.bl_other_bl_position)) {

            // Positions 1, 2, 4 and 8 mean left, top, right and bottom. setCompoundDrawables uses
            // the bounds it is given, so each branch first sizes the drawable to its minimum width
            // and height. Any other value sets neither a compound drawable nor a background.
            if (otherAttributes.getInt(R.styleable.bl_other_bl_position, 0) == 1) {
               drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
               ((TextView) view).setCompoundDrawables(drawable, null, null, null);
            } else if (otherAttributes.getInt(R.styleable.bl_other_bl_position, 0) == 2) {
               drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
               ((TextView) view).setCompoundDrawables(null, drawable, null, null);
            } else if (otherAttributes.getInt(R.styleable.bl_other_bl_position, 0) == 4) {
               drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
               ((TextView) view).setCompoundDrawables(null, null, drawable, null);
            } else if (otherAttributes.getInt(R.styleable.bl_other_bl_position, 0) == 8) {
               drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
               ((TextView) view).setCompoundDrawables(null, null, null, drawable);
            }
         } else {
            applyShapeAttributes(drawable, view, typedArray);
         }
      } else {
         applyShapeAttributes(drawable, view, typedArray);
      }
   }
}
