/*
 * Queries the state of the same-bank transfers that TransferSameBankImpl submits
 * through the shared CBE010301 status query.
 */
package kd.ebg.aqap.banks.glb.dc.services.payment.samebank;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.glb.dc.services.utils.GLBQueryPayImpl;

public class QryTransferSameBankImpl extends GLBQueryPayImpl {

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("行内转账查询", "QryTransferSameBankImpl_0", "ebg-aqap-banks-glb-dc", new Object[0]);
    }
}
