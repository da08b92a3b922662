/*
 * Builds the view binding for one of the device-manager screens, chosen by an integer code. A
 * caller passes an inflater and an optional parent to invoke. The when on bindingType picks a
 * layout and inflates it without attaching it to the parent. It then resolves every required child
 * by id and passes the views, in a fixed order, to that layout's binding constructor. If any
 * required child is absent, inflation stops with a NullPointerException naming the resource. The
 * companion holds one shared instance per layout, each typed with the binding its code produces.
 */
package app.device.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentDevicesManagerLinkBinding
import com.galtavo.transaient.databinding.FragmentDevicesManagerOpenBleBinding
import com.galtavo.transaient.databinding.FragmentDevicesManagerPermissionBinding
import com.galtavo.transaient.databinding.FragmentDevicesManagerSearchBinding
import com.galtavo.transaient.databinding.FragmentDevicesManagerStartBinding
import com.galtavo.transaient.databinding.FragmentDevicesManagerUsageIntroductionBinding
import com.galtavo.transaient.ui.main.home.view.BatteryLevelView
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbPAGView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.ui.view.DbView
import com.galtavo.transaient.view.device.DeviceColorSelectCard

/**
 * bindingType selects the layout in invoke: 0 link, 1 open_ble, 2 permission, 3 search, 4 start,
 * and every other value, including 5 and negative numbers, the usage introduction layout. VB is
 * erased at runtime, so nothing checks that the code agrees with VB. For example,
 * BindingFactory<FragmentDevicesManagerSearchBinding>(0) returns a link binding, and the
 * ClassCastException only appears where the caller uses the result as the search type.
 * Implementing Function2 lets an instance be passed wherever a (LayoutInflater, ViewGroup?) -> VB
 * function is expected.
 */
class BindingFactory<VB : ViewBinding>(val bindingType: Int) :
    Function2<LayoutInflater, ViewGroup?, VB> {
    /**
     * Returns a populated binding or throws; it never returns null. Because attachToRoot is false,
     * the parent only lets inflate build layout params that match it, and the caller must add the
     * returned root view itself. A null parent is accepted and yields a view without
     * parent-derived layout params.
     */
    override fun invoke(
        inflater: LayoutInflater,
        root: ViewGroup?,
    ): VB {
        // Declared without initializers. Each when branch assigns both exactly once and then
        // returns from inside run, so neither value is read after the when.
        val layoutRes: Int
        // Typed as plain View because the root class differs by layout: ConstraintLayout for codes
        // 0, 1 and 3, and LinearLayout for 2, 4 and the fallback.
        val rootView: View
        // Every branch ends with a return inside run, so control never reaches the end of invoke
        // and no trailing return is needed.
        when (bindingType) {
            // Code 0, used by BINDING_LINK: twelve required child lookups under a ConstraintLayout
            // root.
            0 -> {
                layoutRes = R.layout.fragment_devices_manager_link
                // With attachToRoot false, inflate returns the layout's own root element rather
                // than the parent. The cast at the end of the branch depends on that.
                rootView = inflater.inflate(layoutRes, root, false)
                // run makes the inflated view this, so each lookup searches its subtree and each
                // error message can reach resources through it.
                rootView.run {
                    // Lookups run in declaration order and stop at the first missing id. The
                    // exception names only that view, even if later ones are also absent.
                    val dcscCardBlack =
                        ViewBindings.findChildViewById<DeviceColorSelectCard>(this, R.id.dcsc_card_black)
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.dcsc_card_black
                                )}"
                            )

                    // Same DeviceColorSelectCard type as the black card. The compiler cannot catch
                    // these two being swapped in the constructor call, so the order there must
                    // stay black, then white.
                    val dcscCardWhite =
                        ViewBindings.findChildViewById<DeviceColorSelectCard>(this, R.id.dcsc_card_white)
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.dcsc_card_white
                                )}"
                            )

                    // The variable name and the id differ. Only
                    // R.id.fragment_devices_manager_lin_icon decides which view is found, and the
                    // result becomes the binding's fourth argument.
                    val fragmentDevicesManagerLinLabel2 =
                        ViewBindings.findChildViewById<ImageView>(this, R.id.fragment_devices_manager_lin_icon)
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.fragment_devices_manager_lin_icon
                                )}"
                            )

                    val fragmentDevicesManagerLinkBottomLl =
                        ViewBindings.findChildViewById<LinearLayout>(this, R.id.fragment_devices_manager_link_bottom_ll)
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.fragment_devices_manager_link_bottom_ll
                                )}"
                            )

                    // On failure the message carries getResourceName's package:type/entry form,
                    // for example <package>:id/fragment_devices_manager_link_bottom_tv1.
                    val fragmentDevicesManagerLinkBottomTv1 =
                        ViewBindings.findChildViewById<DbTextView>(this, R.id.fragment_devices_manager_link_bottom_tv1)
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.fragment_devices_manager_link_bottom_tv1
                                )}"
                            )

                    // Tv1 and Tv2 share the DbTextView type, so their positions in the constructor
                    // call are the only thing keeping them apart.
                    val fragmentDevicesManagerLinkBottomTv2 =
                        ViewBindings.findChildViewById<DbTextView>(this, R.id.fragment_devices_manager_link_bottom_tv2)
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.fragment_devices_manager_link_bottom_tv2
                                )}"
                            )

                    val fragmentDevicesManagerLinkTitle =
                        ViewBindings.findChildViewById<DbTextView>(this, R.id.fragment_devices_manager_link_title)
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.fragment_devices_manager_link_title
                                )}"
                            )

                    // The container and the three battery views below are resolved separately by
                    // id. A battery view moved out of this LinearLayout would still be found as
                    // long as it stays inside the inflated tree.
                    val layoutBleConnectQuantity =
                        ViewBindings.findChildViewById<LinearLayout>(
                        this,
                        R.id.layout_ble_connect_quantity
                    )
                        ?: throw NullPointerException(
                            "Missing required view with ID: ${this.resources.getResourceName(
                                R.id.layout_ble_connect_quantity
                            )}"
                        )

                    // Left, level and right are all BatteryLevelView, so the constructor call must
                    // keep that order. Any permutation would still compile.
                    val layoutBleConnectQuantityLeft =
                        ViewBindings.findChildViewById<BatteryLevelView>(this, R.id.layout_ble_connect_quantity_left)
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.layout_ble_connect_quantity_left
                                )}"
                            )

                    val layoutBleConnectQuantityLevel =
                        ViewBindings.findChildViewById<BatteryLevelView>(this, R.id.layout_ble_connect_quantity_level)
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.layout_ble_connect_quantity_level
                                )}"
                            )

                    val layoutBleConnectQuantityRight =
                        ViewBindings.findChildViewById<BatteryLevelView>(this, R.id.layout_ble_connect_quantity_right)
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.layout_ble_connect_quantity_right
                                )}"
                            )

                    // A plain TextView rather than a DbTextView like the other labels in this
                    // layout. It is passed as the last constructor argument.
                    val tvSelectColorLabel =
                        ViewBindings.findChildViewById<TextView>(this, R.id.tv_select_color_label)
                        ?: throw NullPointerException(
                            "Missing required view with ID: ${this.resources.getResourceName(
                                R.id.tv_select_color_label
                            )}"
                        )

                    // Root first, then the twelve children in lookup order. The cast to
                    // ConstraintLayout throws ClassCastException if the layout's root element is
                    // some other class. Adding a view to the layout means adding a lookup here and
                    // an argument in the matching slot.
                    return FragmentDevicesManagerLinkBinding(
                        this as ConstraintLayout,
                        dcscCardBlack,
                        dcscCardWhite,
                        fragmentDevicesManagerLinLabel2,
                        fragmentDevicesManagerLinkBottomLl,
                        fragmentDevicesManagerLinkBottomTv1,
                        fragmentDevicesManagerLinkBottomTv2,
                        fragmentDevicesManagerLinkTitle,
                        layoutBleConnectQuantity,
                        layoutBleConnectQuantityLeft,
                        layoutBleConnectQuantityLevel,
                        layoutBleConnectQuantityRight,
                        tvSelectColorLabel
                    ) as VB
                }
            }

            // Code 1, used by BINDING_OPEN_BLE: eight required children under a ConstraintLayout
            // root.
            1 -> {
                layoutRes = R.layout.fragment_devices_manager_open_ble
                rootView = inflater.inflate(layoutRes, root, false)
                rootView.run {
                    // The ?: throw turns a null from findChildViewById into an immediate failure,
                    // so the binding never receives a null view.
                    val fragmentDevicesManagerContent =
                        ViewBindings.findChildViewById<LinearLayout>(
                        this,
                        R.id.fragment_devices_manager_content
                    )
                        ?: throw NullPointerException(
                            "Missing required view with ID: ${this.resources.getResourceName(
                                R.id.fragment_devices_manager_content
                            )}"
                        )

                    val fragmentDevicesManagerLine =

                        ViewBindings.findChildViewById<DbView>(
                        this,
                        R.id.fragment_devices_manager_line
                    )
                        ?: throw NullPointerException(
                            "Missing required view with ID: ${this.resources.getResourceName(
                                R.id.fragment_devices_manager_line
                            )}"
                        )

                    // The numbered btn ids resolve to mixed classes: DbTextView for btn, btn3 and
                    // btn4, DbImageView for btn2, and DbLinerLayout for btn5. Each lookup's type
                    // argument must follow the layout, not the numbering.
                    val fragmentDevicesManagerOpenBleBtn =
                        ViewBindings.findChildViewById<DbTextView>(
                            this,
                            R.id.fragment_devices_manager_open_ble_btn
                        )
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.fragment_devices_manager_open_ble_btn
                                )}"
                            )

                    val fragmentDevicesManagerOpenBleBtn2 =

                        ViewBindings.findChildViewById<DbImageView>(
                        this,
                        R.id.fragment_devices_manager_open_ble_btn2
                    )
                        ?: throw NullPointerException(
                            "Missing required view with ID: ${this.resources.getResourceName(
                                R.id.fragment_devices_manager_open_ble_btn2
                            )}"
                        )

                    val fragmentDevicesManagerOpenBleBtn3 =

                        ViewBindings.findChildViewById<DbTextView>(
                        this,
                        R.id.fragment_devices_manager_open_ble_btn3
                    )
                        ?: throw NullPointerException(
                            "Missing required view with ID: ${this.resources.getResourceName(
                                R.id.fragment_devices_manager_open_ble_btn3
                            )}"
                        )

                    val fragmentDevicesManagerOpenBleBtn4 =

                        ViewBindings.findChildViewById<DbTextView>(
                        this,
                        R.id.fragment_devices_manager_open_ble_btn4
                    )
                        ?: throw NullPointerException(
                            "Missing required view with ID: ${this.resources.getResourceName(
                                R.id.fragment_devices_manager_open_ble_btn4
                            )}"
                        )

                    val fragmentDevicesManagerOpenBleBtn5 =
                        ViewBindings.findChildViewById<DbLinerLayout>(
                            this,
                            R.id.fragment_devices_manager_open_ble_btn5
                        )
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.fragment_devices_manager_open_ble_btn5
                                )}"
                            )

                    // Together with btn2 this is the second DbImageView in this layout. Their
                    // separate positions in the constructor call keep them distinct.
                    val fragmentDevicesManagerOpenBleIv =
                        ViewBindings.findChildViewById<DbImageView>(
                            this,
                            R.id.fragment_devices_manager_open_ble_iv
                        )
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.fragment_devices_manager_open_ble_iv
                                )}"
                            )

                    // Root cast to ConstraintLayout, then the eight children in the same order as
                    // the lookups above.
                    return FragmentDevicesManagerOpenBleBinding(
                        this as ConstraintLayout,
                        fragmentDevicesManagerContent,
                        fragmentDevicesManagerLine,
                        fragmentDevicesManagerOpenBleBtn,
                        fragmentDevicesManagerOpenBleBtn2,
                        fragmentDevicesManagerOpenBleBtn3,
                        fragmentDevicesManagerOpenBleBtn4,
                        fragmentDevicesManagerOpenBleBtn5,
                        fragmentDevicesManagerOpenBleIv
                    ) as VB
                }
            }

            // Code 2, used by BINDING_PERMISSION: a LinearLayout-rooted layout with three required
            // children.
            2 -> {
                layoutRes = R.layout.fragment_devices_manager_permission
                rootView = inflater.inflate(layoutRes, root, false)
                rootView.run {
                    // The back and set views are both DbTextView. They go first and third in the
                    // constructor, with the LinearLayout between them.
                    val fragmentDevicesManagerPermissionBack =
                        ViewBindings.findChildViewById<DbTextView>(
                            this,
                            R.id.fragment_devices_manager_permission_back
                        )
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.fragment_devices_manager_permission_back
                                )}"
                            )

                    val fragmentDevicesManagerPermissionLl =
                        ViewBindings.findChildViewById<LinearLayout>(
                            this,
                            R.id.fragment_devices_manager_permission_ll
                        )
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.fragment_devices_manager_permission_ll
                                )}"
                            )

                    val fragmentDevicesManagerPermissionSet =
                        ViewBindings.findChildViewById<DbTextView>(
                            this,
                            R.id.fragment_devices_manager_permission_set
                        )
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.fragment_devices_manager_permission_set
                                )}"
                            )

                    // This layout's root is cast to LinearLayout, unlike codes 0, 1 and 3. If the
                    // layout's root element changes, this cast must change with it, or every
                    // inflation with code 2 throws ClassCastException.
                    return FragmentDevicesManagerPermissionBinding(
                        this as LinearLayout,
                        fragmentDevicesManagerPermissionBack,
                        fragmentDevicesManagerPermissionLl,
                        fragmentDevicesManagerPermissionSet
                    ) as VB
                }
            }

            // Code 3, used by BINDING_SEARCH: seven required children, including a DbPAGView and a
            // FrameLayout, under a ConstraintLayout root.
            3 -> {
                layoutRes = R.layout.fragment_devices_manager_search
                rootView = inflater.inflate(layoutRes, root, false)
                rootView.run {
                    // This id is written in camelCase, unlike the snake_case ids around it. The R
                    // field must match the id exactly as the layout declares it.
                    val connectHelp =
                        ViewBindings.findChildViewById<DbLinerLayout>(this, R.id.connectHelp)
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.connectHelp
                                )}"
                            )

                    // The id find_headPhone_search has mixed case. The lookup depends only on that
                    // id, not on the variable name.
                    val findHeadphoneSearch =
                        ViewBindings.findChildViewById<DbPAGView>(
                            this,
                            R.id.find_headPhone_search
                        )
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.find_headPhone_search
                                )}"
                            )

                    val fragmentDevicesManagerSearchBtn =
                        ViewBindings.findChildViewById<DbTextView>(
                            this,
                            R.id.fragment_devices_manager_search_btn
                        )
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.fragment_devices_manager_search_btn
                                )}"
                            )

                    val fragmentDevicesManagerSearchLine =

                        ViewBindings.findChildViewById<DbView>(
                        this,
                        R.id.fragment_devices_manager_search_line
                    )
                        ?: throw NullPointerException(
                            "Missing required view with ID: ${this.resources.getResourceName(
                                R.id.fragment_devices_manager_search_line
                            )}"
                        )

                    // search_tip and search_tip_title are both DbTextView and are passed fifth and
                    // sixth, in that order.
                    val searchTip =
                        ViewBindings.findChildViewById<DbTextView>(this, R.id.search_tip)
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.search_tip
                                )}"
                            )

                    val searchTipTitle =
                        ViewBindings.findChildViewById<DbTextView>(this, R.id.search_tip_title)
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.search_tip_title
                                )}"
                            )

                    // The FrameLayout under R.id.ss becomes the binding's last constructor
                    // argument.
                    val ss =

                        ViewBindings.findChildViewById<FrameLayout>(this, R.id.ss)
                        ?: throw NullPointerException(
                            "Missing required view with ID: ${this.resources.getResourceName(
                                R.id.ss
                            )}"
                        )

                    // The constructor is positional: root, then the seven children in lookup
                    // order.
                    return FragmentDevicesManagerSearchBinding(
                        this as ConstraintLayout,
                        connectHelp,
                        findHeadphoneSearch,
                        fragmentDevicesManagerSearchBtn,
                        fragmentDevicesManagerSearchLine,
                        searchTip,
                        searchTipTitle,
                        ss
                    ) as VB
                }
            }

            // Code 4, used by BINDING_START: a LinearLayout root with one DbTextView and one
            // DbPAGView.
            4 -> {
                layoutRes = R.layout.fragment_devices_manager_start
                rootView = inflater.inflate(layoutRes, root, false)
                rootView.run {
                    val fragmentDevicesManagerStartLink =
                        ViewBindings.findChildViewById<DbTextView>(
                            this,
                            R.id.fragment_devices_manager_start_link
                        )
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.fragment_devices_manager_start_link
                                )}"
                            )

                    val pagView =
                        ViewBindings.findChildViewById<DbPAGView>(this, R.id.pagView)
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.pagView
                                )}"
                            )

                    // Root cast to LinearLayout, followed by the link text view and pagView in
                    // that order.
                    return FragmentDevicesManagerStartBinding(
                        this as LinearLayout,
                        fragmentDevicesManagerStartLink,
                        pagView
                    ) as VB
                }
            }

            else -> {
                // Fallback for every code other than 0 to 4. BINDING_USAGE_INTRODUCTION passes 5,
                // but any unknown value also lands here instead of failing.
                layoutRes = R.layout.fragment_devices_manager_usage_introduction
                rootView = inflater.inflate(layoutRes, root, false)
                rootView.run {
                    // The result is not kept. This lookup only makes inflation fail with the named
                    // id when the view is missing from the layout.
                    ViewBindings.findChildViewById<FrameLayout>(
                        this,
                        R.id.fragment_devices_manager_search_content
                    )
                        ?: throw NullPointerException(
                            "Missing required view with ID: ${this.resources.getResourceName(
                                R.id.fragment_devices_manager_search_content
                            )}"
                        )

                    // The only child passed to the binding constructor for this layout.
                    val fragmentDevicesManagerUseBtn =
                        ViewBindings.findChildViewById<DbTextView>(
                            this,
                            R.id.fragment_devices_manager_use_btn
                        )
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${this.resources.getResourceName(
                                    R.id.fragment_devices_manager_use_btn
                                )}"
                            )

                    // Root cast to LinearLayout, followed by the single DbTextView.
                    return FragmentDevicesManagerUsageIntroductionBinding(
                        this as LinearLayout,
                        fragmentDevicesManagerUseBtn
                    ) as VB
                }
            }
        }
    }

    /**
     * Each instance holds only its immutable bindingType, so one shared instance can serve any
     * number of inflations.
     */
    companion object {
        @JvmField
        val BINDING_LINK: BindingFactory<FragmentDevicesManagerLinkBinding> = BindingFactory(0)

        /**
         * Code 1 is paired with FragmentDevicesManagerOpenBleBinding, the class that branch
         * constructs. Changing either side alone breaks callers at their first use of the binding.
         */
        @JvmField
        val BINDING_OPEN_BLE: BindingFactory<FragmentDevicesManagerOpenBleBinding> = BindingFactory(1)

        @JvmField
        val BINDING_PERMISSION: BindingFactory<FragmentDevicesManagerPermissionBinding> = BindingFactory(2)

        @JvmField
        val BINDING_SEARCH: BindingFactory<FragmentDevicesManagerSearchBinding> = BindingFactory(3)

        @JvmField
        val BINDING_START: BindingFactory<FragmentDevicesManagerStartBinding> = BindingFactory(4)

        /**
         * 5 has no branch of its own. It reaches the else branch, which builds
         * FragmentDevicesManagerUsageIntroductionBinding and so matches this declared type.
         */
        @JvmField
        val BINDING_USAGE_INTRODUCTION: BindingFactory<FragmentDevicesManagerUsageIntroductionBinding> = BindingFactory(5)
    }
}
