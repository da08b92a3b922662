package com.zenderex.atmosphere.headset.server

import android.content.Context
import app.error.ErrorMsgException
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneChannelAdapterPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneControlMediaPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDropPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomRenamePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneFindStatePackInfo
import wuqi.tool.android.sdk.WuQiSdk
import wuqi.tool.android.sdk.aw01.Aw01EarphoneTarget
import wuqi.tool.android.sdk.aw01.Aw01UnifiedCommandExecutor
import wuqi.tool.android.sdk.command.HeadsetBluetoothCommand
import wuqi.tool.android.sdk.command.UnifiedCommandResult

// Sends earphone commands through the unified executor and turns the results into pack infos.
internal class UnifiedEarphoneCommandSupport {

    /**
     * One executor is shared by every instance of this class and is created once, when the
     * companion is first initialized.
     */
    companion object {
        private val aw01Executor: Aw01UnifiedCommandExecutor = WuQiSdk.createAw01UnifiedCommandExecutor()
    }

    suspend fun setChannelAdapter(
        context: Context,
        device: BluetoothDeviceCompat,
        open: Boolean,
    ): EarphoneChannelAdapterPackInfo {
        // Only the application context goes into the target, so it holds no reference to an
        // Activity or other short-lived context passed in.
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.SetChannelAdapter(open)
        )
        // onSuccess and onFailure are inline, so the return inside this lambda exits
        // setChannelAdapter itself. A throw from either lambda reaches the caller rather than
        // being captured in the Result.
        result.onSuccess { unified ->
            if (unified is UnifiedCommandResult.ChannelAdapterStateSnapshot) {
                return unified.toEarphoneChannelAdapterPackInfo()
            }
            // A success carrying any other snapshot type is reported as error "-1", so callers
            // never get a pack info built from a mismatched result.
            throw ErrorMsgException("-1", "unexpected unified result: $unified").apply {
                source = "UnifiedEarphoneCommandSupport.setChannelAdapter"
            }
        }.onFailure { throwable ->
            throw ErrorMsgException("-1", throwable.message ?: "unified SetChannelAdapter failed").apply {
                source = "UnifiedEarphoneCommandSupport.setChannelAdapter"
            }
        }
        // A Result is either a success or a failure, and both branches above return or throw, so
        // control never gets here. This throw only gives the function a terminating statement.
        throw ErrorMsgException("-1", "unified SetChannelAdapter failed").apply {
            source = "UnifiedEarphoneCommandSupport.setChannelAdapter"
        }
    }

    suspend fun setChannelAdapterFromLink(
        context: Context,
        open: Boolean,
    ): EarphoneChannelAdapterPackInfo {
        // The device argument is evaluated before setChannelAdapter runs, so anything
        // requireEarphoneLink throws propagates before any command is sent.
        return setChannelAdapter(
            context = context,
            device = requireEarphoneLink("UnifiedEarphoneCommandSupport.setChannelAdapterFromLink"),
            open = open
        )
    }

    suspend fun setControlMediaFromLink(context: Context, isOpen: Boolean): EarphoneControlMediaPackInfo {
        // The link is resolved before execute, so no command is sent if requireEarphoneLink
        // throws.
        val compat = requireEarphoneLink("UnifiedEarphoneCommandSupport.setControlMediaFromLink")
        return unwrapControlMedia(
            aw01Executor.execute(
                Aw01EarphoneTarget(context.applicationContext, compat),
                HeadsetBluetoothCommand.SetControlMedia(isOpen)
            ),
            "setControlMediaFromLink"
        )
    }

    suspend fun setDropState(
        context: Context,
        device: BluetoothDeviceCompat,
        open: Boolean,
    ): EarphoneDropPackInfo {
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.SetDropState(open)
        )
        // This uses the same pattern as setChannelAdapter: a non-local return on DropStateSnapshot
        // and error "-1" for any other result.
        result.onSuccess { unified ->
            if (unified is UnifiedCommandResult.DropStateSnapshot) {
                return unified.toEarphoneDropPackInfo()
            }
            throw ErrorMsgException("-1", "unexpected unified result: $unified").apply {
                source = "UnifiedEarphoneCommandSupport.setDropState"
            }
        }.onFailure { throwable ->
            throw ErrorMsgException("-1", throwable.message ?: "unified SetDropState failed").apply {
                source = "UnifiedEarphoneCommandSupport.setDropState"
            }
        }
        throw ErrorMsgException("-1", "unified SetDropState failed").apply {
            source = "UnifiedEarphoneCommandSupport.setDropState"
        }
    }

    suspend fun setDropStateFromLink(
        context: Context,
        open: Boolean,
    ): EarphoneDropPackInfo {
        return setDropState(
            context = context,
            device = requireEarphoneLink("UnifiedEarphoneCommandSupport.setDropStateFromLink"),
            open = open
        )
    }

    suspend fun setEq(
        context: Context,
        device: BluetoothDeviceCompat,
        selectionValue: Int,
        gainList: List<Int>?,
    ): EarphoneEqPackInfo {
        // gainList is passed to the command unchanged, including when it is null.
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.SetEq(selectionValue, gainList)
        )
        // The same pattern applies here: only an EqStateSnapshot returns, and every other outcome
        // throws with code "-1".
        result.onSuccess { unified ->
            if (unified is UnifiedCommandResult.EqStateSnapshot) {
            return unified.toEarphoneEqPackInfo()
            }
            throw ErrorMsgException("-1", "unexpected unified result: $unified").apply {
                source = "UnifiedEarphoneCommandSupport.setEq"
            }
        }.onFailure { throwable ->
            throw ErrorMsgException("-1", throwable.message ?: "unified SetEq failed").apply {
                source = "UnifiedEarphoneCommandSupport.setEq"
            }
        }
        throw ErrorMsgException("-1", "unified SetEq failed").apply {
            source = "UnifiedEarphoneCommandSupport.setEq"
        }
    }

    suspend fun setEqCustomNameFromLink(
        context: Context,
        info: EarphoneEqCustomRenamePackInfo,
    ): EarphoneEqCustomRenamePackInfo {
        // The link is resolved first, so a throw here stops the rename before any command is
        // built.
        val compat = requireEarphoneLink("UnifiedEarphoneCommandSupport.setEqCustomNameFromLink")
        return unwrapEqCustomRename(
            aw01Executor.execute(
                Aw01EarphoneTarget(context.applicationContext, compat),
                HeadsetBluetoothCommand.SetEqCustomName(info)
            ),
            "setEqCustomNameFromLink"
        )
    }

    suspend fun setEqFromLink(context: Context, selectionValue: Int, gainList: List<Int>?): EarphoneEqPackInfo {
        return setEq(
            context = context,
            device = requireEarphoneLink("UnifiedEarphoneCommandSupport.setEqFromLink"),
            selectionValue = selectionValue,
            gainList = gainList
        )
    }

    suspend fun setFindEarphone(
        context: Context,
        device: BluetoothDeviceCompat,
        findLeft: Boolean,
        findRight: Boolean,
    ) : EarphoneFindStatePackInfo {
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.SetFindEarphone(findLeft, findRight)
        )
        // The same pattern applies here: only a FindEarphoneStateSnapshot returns, and every other
        // outcome throws with code "-1".
        result.onSuccess { unified ->
            if (unified is UnifiedCommandResult.FindEarphoneStateSnapshot) {
                return unified.toEarphoneFindStatePackInfo()
            }
            throw ErrorMsgException("-1", "unexpected unified result: $unified").apply {
                source = "UnifiedEarphoneCommandSupport.setFindEarphone"
            }
        }.onFailure { throwable ->
            throw ErrorMsgException("-1", throwable.message ?: "unified SetFindEarphone failed").apply {
                source = "UnifiedEarphoneCommandSupport.setFindEarphone"
            }
        }
        throw ErrorMsgException("-1", "unified SetFindEarphone failed").apply {
            source = "UnifiedEarphoneCommandSupport.setFindEarphone"
        }
    }

    suspend fun setFindEarphoneFromLink(
        context: Context,
        findLeft: Boolean,
        findRight: Boolean,
    ) = setFindEarphone(
        context = context,
        device = requireEarphoneLink("setFindEarphoneFromLink"),
        findLeft = findLeft,
        findRight = findRight
    )

}
