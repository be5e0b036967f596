/*
 * Queries the state of the salary payments that SalaryPayImpl submits
 * through the shared CBE010301 status query.
 */
package kd.ebg.aqap.banks.glb.dc.services.payment.salary;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.glb.dc.services.utils.GLBQueryPayImpl;

public class QrySalaryPayImpl extends GLBQueryPayImpl {

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("工资发放查询", "QrySalaryPayImpl_0", "ebg-aqap-banks-glb-dc", new Object[0]);
    }
}
