/*
 * Keeps a single Password record in the default Realm. Get returns an unmanaged copy of the first
 * stored record, or stores and returns a new default one on first use. CheckPinValid parses the
 * PIN text as a short and builds its little-endian bytes with a leading zero byte.
 */
package com.telveren.perfecttune.rflinkshort.model.services;

import com.telveren.perfecttune.rflinkshort.model.realm.Password;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.math.RFByte;

import io.realm.Realm;

public class PasswordService {
    public static Password Get(){
        Realm r = Realm.getDefaultInstance();
        Password p = r.where(Password.class).findFirst();
        if(p == null) { //Scenario for first use
            // On first use the caller receives this newly built object, not a copy read back from
            // the Realm.
            p = new Password();

            r.beginTransaction();
            r.copyToRealmOrUpdate(p);
            r.commitTransaction();
        } else {
            p = r.copyFromRealm(p);
        }
        r.close();
        return p;
    }

    public static void RequestLockState(){
        Logy.ErrorPrint(true, "PasswordService", "RequestLockState", "NOT IMPLEMENTED!");
    }

    public static void UnlockAdvanced(){
    }

    public static void CheckPinValid(String pass){
        // parseShort throws NumberFormatException for non-numeric text or values outside -32768 to
        // 32767, for example "40000".
        short s = Short.parseShort(pass);
        byte[] t = RFByte.ToLittleEndian(s);

        RFByte.ConcatByteArray(new byte[]{0}, t);

        Logy.ErrorPrint(true, "PasswordService", "CheckPinValid", "NOT IMPLEMENTED!");
    }

    private static void UpdatePassword(Password p) {
        Realm r = Realm.getDefaultInstance();
        r.beginTransaction();
        r.copyToRealmOrUpdate(p);
        r.commitTransaction();
        r.close();
    }
}
