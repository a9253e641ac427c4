/*
 * Checks that a Payment's notes come back unchanged through writeToParcel and
 * CREATOR.createFromParcel when they hold non-ASCII text.
 */
package rede.smartrede.sdk;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Test
    public void nonAsciiNotesSurviveAParcel() {
        StringBuilder notes = new StringBuilder();
        // 60 repetitions of "ção " give 240 characters, 120 of them non-ASCII.
        for (int i = 0; i < 60; i++) {
            notes.append("ção ");
        }
        Payment payment = new Payment();
        payment.setNotes(notes.toString());

        Parcel parcel = Parcel.obtain();
        payment.writeToParcel(parcel, 0);
        // The position is set back to 0 so createFromParcel reads from the start of what was
        // written.
        parcel.setDataPosition(0);
        assertEquals(notes.toString(), Payment.CREATOR.createFromParcel(parcel).getNotes());
    }
}
