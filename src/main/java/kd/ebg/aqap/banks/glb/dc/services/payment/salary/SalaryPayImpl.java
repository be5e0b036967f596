/*
 * Builds and parses the salary payment message under business code CBE020104. The request is the
 * batch transfer's, a list of rows in one signed request, sent under this business code;
 * QrySalaryPayImpl queries a salary payment the bank has not yet settled.
 */
package kd.ebg.aqap.banks.glb.dc.services.payment.salary;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.glb.dc.services.payment.batch.TransferBatchImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;

public class SalaryPayImpl extends TransferBatchImpl {

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QrySalaryPayImpl.class;
    }

    @Override
    public String getBizCode() {
        return "CBE020104";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("工资发放", "SalaryPayImpl_0", "ebg-aqap-banks-glb-dc", new Object[0]);
    }
}
