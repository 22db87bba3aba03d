/*
 * Builds two int tables, once at class load, that turn the ordinals of DropTransactionType and
 * DropTransactionSource into case numbers starting at 1. A switch can index a table with a
 * constant's ordinal and branch on the stored number. Those branches then do not depend on where a
 * constant sits in its enum.
 */
package app.profile;

import com.obneren.mimel.core.models.economy.DropTransactionSource;
import com.obneren.mimel.core.models.economy.DropTransactionType;

/** Ordinal lookup tables for switches over the drop transaction enums. */
public abstract class DropTransactionSwitchMaps {
    /**
     * Holds EARN=1, SPEND=2, REFUND=3 and ADJUST=4. Its length equals the number of constants, so
     * every ordinal is a valid index, and any constant not listed reads 0.
     */
    public static final int[] $SwitchMap$com$obneren$mimel$core$models$economy$DropTransactionType;
    /**
     * Maps the twelve sources to 1 through 12, from PURCHASE=1 up to ADMIN=12.
     */
    public static final int[] $SwitchMap$com$obneren$mimel$core$models$economy$DropTransactionSource;

    static {
        // The table is sized from values() at runtime, so it matches the enum that is actually
        // loaded rather than a fixed count.
        int[] typeMap = new int[DropTransactionType.values().length];
        // If the loaded enum lacks the constant, the NoSuchFieldError is swallowed and that entry
        // stays 0. A switch on this table then falls to its default case.
        try {
            typeMap[DropTransactionType.EARN.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            typeMap[DropTransactionType.SPEND.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            typeMap[DropTransactionType.REFUND.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            typeMap[DropTransactionType.ADJUST.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        $SwitchMap$com$obneren$mimel$core$models$economy$DropTransactionType = typeMap;
        // Built in the same way as the type table, one guarded assignment per source constant.
        int[] sourceMap = new int[DropTransactionSource.values().length];
        try {
            sourceMap[DropTransactionSource.PURCHASE.ordinal()] = 1;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            sourceMap[DropTransactionSource.AD.ordinal()] = 2;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            sourceMap[DropTransactionSource.CONVERSATION.ordinal()] = 3;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            sourceMap[DropTransactionSource.IMAGE_GENERATION.ordinal()] = 4;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            sourceMap[DropTransactionSource.AI.ordinal()] = 5;
        } catch (NoSuchFieldError unused9) {
        }
        try {
            sourceMap[DropTransactionSource.DAILY_BONUS.ordinal()] = 6;
        } catch (NoSuchFieldError unused10) {
        }
        try {
            sourceMap[DropTransactionSource.GIFT.ordinal()] = 7;
        } catch (NoSuchFieldError unused11) {
        }
        try {
            sourceMap[DropTransactionSource.REFERRAL.ordinal()] = 8;
        } catch (NoSuchFieldError unused12) {
        }
        try {
            sourceMap[DropTransactionSource.CHAT_BONUS.ordinal()] = 9;
        } catch (NoSuchFieldError unused13) {
        }
        try {
            sourceMap[DropTransactionSource.MISSION.ordinal()] = 10;
        } catch (NoSuchFieldError unused14) {
        }
        try {
            sourceMap[DropTransactionSource.SYSTEM.ordinal()] = 11;
        } catch (NoSuchFieldError unused15) {
        }
        try {
            sourceMap[DropTransactionSource.ADMIN.ordinal()] = 12;
        } catch (NoSuchFieldError unused16) {
        }
        $SwitchMap$com$obneren$mimel$core$models$economy$DropTransactionSource = sourceMap;
    }
}
