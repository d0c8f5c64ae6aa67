/*
 * Holds the temporal being formatted, the parser's locale, its c object, and a depth counter. The
 * constructor applies the parser's override chronology (f) and zone (g). It drops either one when
 * it equals the temporal's own. It converts straight into the zone when the temporal supports
 * INSTANT_SECONDS, and otherwise wraps the temporal in OverrideTemporal after consistency checks.
 * While depth is above zero, missing values come back as null instead of throwing.
 */
package app.time.format;

import ba.l_2;
import ba.m_2;

import java.util.Locale;

import app.support.CoroutineUtilsKt;

public final class ParsedTemporalState {

    public Locale locale;
    
    public int depth;
    
    public da.g_2 parsedFields;

    public fa.e_2 temporal;
    
    public final void decrementDepth() {
        -- depth;
    }
    
    /**
     * ba.a_2 from the temporal is rethrown when depth is zero or below; above zero the field
     * becomes null.
     */
    public Long getLongOrNull(fa.i_2 field) {
        try {
            return temporal.getLong(field);
        } catch (ba.a_2 e) {
            if (depth <= 0) {
                throw e;
            }
            return null;
        }
    }

    public <R> R queryValue(fa.k_2<R> query) {
        R result = temporal.query(query);
        // Unlike getLongOrNull, this throws only when depth is exactly 0.
        if (result == null && depth == 0) {
            throw new ba.a_2("Unable to extract value: " + temporal.getClass());
        }
        return result;
    }

    public ParsedTemporalState(fa.e_2 parsed, da.a_2 parser) {
        super();
        
        ca.f_2 overrideChronology = parser.f;
        l_2 overrideZone = parser.g;
        // With no override on the parser, the temporal is stored unchanged.
        if (overrideChronology != null || overrideZone != null) {
            ca.f_2 tempChrono = parsed.query(fa.j_2.b); 
            l_2 tempZone = parsed.query(fa.j_2.a);
            
            if (CoroutineUtilsKt.safeEquals(tempChrono, overrideChronology)) {
                overrideChronology = null;
            }
            if (CoroutineUtilsKt.safeEquals(tempZone, overrideZone)) {
                overrideZone = null;
            }
            if (overrideChronology != null || overrideZone != null) {
                // Each missing override falls back to the temporal's own value, which may itself
                // be null.
                ca.f_2 effectiveChrono = (overrideChronology != null ? overrideChronology : tempChrono);
                tempZone = (overrideZone != null ? overrideZone : tempZone);
                if (overrideZone != null) {
                    // The early return skips the OverrideTemporal wrapper. Without an effective
                    // chronology, ca.h_2.i performs the conversion.
                    if (parsed.isSupported(fa.a_2.INSTANT_SECONDS)) {
                        // An instant can be converted directly into the override zone
                        parsed = (effectiveChrono == null ? ca.h_2.i : effectiveChrono).j(ba.d_2.h(parsed), overrideZone);
                        this.temporal = parsed;
                        this.locale = parser.b;
                        this.parsedFields = parser.c;
                        return;
                    } else {
                        l_2 cleanedZone;
                        try {
                            ga.f_2 rules = overrideZone.h();
                            // If the zone's rules cannot be read (ga.g_2), the override zone
                            // itself is used for the check below.
                            cleanedZone = rules.e() ? rules.a(ba.d_2.k) : overrideZone;
                        } catch (ga.g_2 ex) {
                            cleanedZone = overrideZone;
                        }
                        
                        m_2 offset = parsed.query(fa.j_2.e);
                        // An override that is an m_2 must match the m_2 the temporal reports for
                        // fa.j_2.e, if it reports one; a mismatch is rejected.
                        if (cleanedZone instanceof m_2 && offset != null && !cleanedZone.equals(offset)) {
                            throw new ba.a_2("Invalid override zone for temporal: " + overrideZone  + " " + parsed);
                        }
                    }
                }
                
                ca.a_2 date = null;
                if (overrideChronology != null) {
                    // When EPOCH_DAY is available, the date is rebuilt in the effective
                    // chronology. Otherwise the override is accepted only if ca.h_2.i meets a
                    // temporal without a chronology, or if no date-based field is supported. In
                    // that case date stays null.
                    if (parsed.isSupported(fa.a_2.EPOCH_DAY)) {
                        date = effectiveChrono.b(parsed);
                    } else if (overrideChronology != ca.h_2.i || tempChrono != null) {
                        for (fa.a_2 field : fa.a_2.values()) {
                            if (field.isDateBased() && parsed.isSupported(field)) {
                                throw new ba.a_2("Invalid override chronology for temporal: " 
                                        + overrideChronology  + " " + parsed);
                            }
                        }
                    }
                }
                // A null date here makes OverrideTemporal answer every field from the parsed
                // temporal, changing only the chronology and zone queries.
                parsed = new OverrideTemporal(date, parsed, effectiveChrono, tempZone);
            }
        }
        this.temporal = parsed;
        this.locale = parser.b;
        this.parsedFields = parser.c;
    }

    @Override
    public String toString() {
        return temporal.toString();
    }
    
}
