/*
 * Advances a SendDataState to its next data block and sends it. Each call first increments
 * blockIndex. While the index is still in range, it sends that block, wrapped with header and
 * footer only under protocol version 2. Once the index passes the end, it only trims a leftover
 * response when the list has one block. updateData must be set before any call, since a null list
 * throws the uninitialized-property error named currentDataList.
 */
package app.upgrade.state;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NextBlockAction {
    public final SendDataState owner;

    public NextBlockAction(SendDataState owner) {
        this.owner = owner;
    }

    public final void sendNextBlock() {
        SendDataState sendDataState = this.owner;
        Intrinsics.checkNotNullExpressionValue(sendDataState.tag5, "access$getTAG$p(...)");
        // Incrementing before the bounds check means a call made at index 0 sends block 1. For
        // example, with 3 blocks and index 0, two calls send blocks 1 and 2, and a third reaches
        // the end branch.
        sendDataState.blockIndex++;
        List list = sendDataState.updateData;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentDataList");
            throw null;
        } else if (sendDataState.blockIndex < list.size()) {
            int blockIndex = sendDataState.blockIndex;
            List list2 = sendDataState.updateData;
            if (list2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("currentDataList");
                throw null;
            } else if (blockIndex != list2.size() - 1) {
                Integer protocolVersion = sendDataState.getUpgradeContext().get_protocol_version();
                // Protocol version 2 sends the block through sendData with header and footer
                // added. Any other version, or no version at all, sends the raw block.
                if (protocolVersion != null && protocolVersion.intValue() == 2) {
                    List list3 = sendDataState.updateData;
                    if (list3 != null) {
                        sendDataState.sendData((byte[]) list3.get(sendDataState.blockIndex), true);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("currentDataList");
                        throw null;
                    }
                } else {
                    List list4 = sendDataState.updateData;
                    if (list4 != null) {
                        sendDataState.sendData((byte[]) list4.get(sendDataState.blockIndex), false);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("currentDataList");
                        throw null;
                    }
                }
            } else {
                // Last block: drop the oldest pending response before sending it
                Intrinsics.checkNotNullExpressionValue(sendDataState.tag5, "access$getTAG$p(...)");
                List list5 = sendDataState.updateData;
                if (list5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("currentDataList");
                    throw null;
                }
                byte[] block = (byte[]) list5.get(sendDataState.blockIndex);
                // If a response is still queued after the oldest is removed, that next response is
                // processed at once through handleSendResponse, before the final block goes out.
                if (sendDataState.responses.size() >= 1) {
                    sendDataState.responses.remove(0);
                    if (sendDataState.responses.size() >= 1) {
                        sendDataState.handleSendResponse((byte[]) sendDataState.responses.get(0));
                    }
                }
                Integer protocolVersion2 = sendDataState.getUpgradeContext().get_protocol_version();
                if (protocolVersion2 != null && protocolVersion2.intValue() == 2) {
                    sendDataState.sendData(block, true);
                    return;
                } else {
                    sendDataState.sendData(block, false);
                    return;
                }
            }
        } else {
            List list6 = sendDataState.updateData;
            if (list6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("currentDataList");
                throw null;
            } else if (list6.size() == 1 && (!sendDataState.responses.isEmpty())) {
                sendDataState.responses.remove(0);
            }
        }
    }
}
