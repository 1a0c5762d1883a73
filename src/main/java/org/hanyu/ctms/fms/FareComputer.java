package org.hanyu.ctms.fms;

import com.eltemex.util.UserException;

import java.sql.Connection;

/**
 * The fare engine: computes the fares of a document from the fare tables (FMS_FARE_*) that
 * FareDefAct and FareContractAct maintain.
 */
public class FareComputer {

    /** Fares of a vehicle company for the request reqNo. */
    public void doComputeCV(String reqNo, String vCompany, String sysId) throws UserException {
    }

    /** Fares of a manifest's voucher, computed on the caller's connection. */
    public void computeFaresByManifest(Connection conn, String voucherNo, String userId, String sysId, String flag) throws UserException {
    }

    /** Fares of a manifest's voucher for the customer side. */
    public void computeFaresByManifest_for_CS(Connection conn, String voucherNo, String userId, String sysId, String flag) throws UserException {
    }
}
