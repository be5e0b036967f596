/*
 * Queries the state of the other-bank transfers that TransferOtherBankImpl submits
 * through the shared CBE010301 status query.
 */
package kd.ebg.aqap.banks.glb.dc.services.payment.otherbank;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.glb.dc.services.utils.GLBQueryPayImpl;

public class QryTransferOtherBankImpl extends GLBQueryPayImpl {

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("行外转账查询", "QryTransferOtherBankImpl_0", "ebg-aqap-banks-glb-dc", new Object[0]);
    }
}
