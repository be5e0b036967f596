/*
 * Queries the state of the batch transfers that TransferBatchImpl submits
 * through the shared CBE010301 status query.
 */
package kd.ebg.aqap.banks.glb.dc.services.payment.batch;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.glb.dc.services.utils.GLBQueryPayImpl;

public class QryTransferBatchImpl extends GLBQueryPayImpl {

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("批量转账查询", "QryTransferBatchImpl_0", "ebg-aqap-banks-glb-dc", new Object[0]);
    }
}
