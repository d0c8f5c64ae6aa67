/*
 * Presents a temporal whose date-based fields come from a separate date object when one is given.
 * All other fields, and every field when that date is null, come from the wrapped temporal. The
 * queries identical to fa.j_2.b and fa.j_2.a return the fixed chronology and zone instead of
 * asking the wrapped object. ParsedTemporalState builds one when an override chronology or zone
 * differs from the parsed temporal's own.
 */
package app.time.format;

import ba.l_2;

import base.TemporalAccessorBase;

import fa.n_2;

public class OverrideTemporal extends TemporalAccessorBase {
    public final ca.a_2 date;
    public final fa.e_2 temporal;
    public final ca.f_2 chronology;
    public final l_2 zone;

    public OverrideTemporal(ca.a_2 date, fa.e_2 temporal, ca.f_2 chronology, l_2 zone) {
        super(3);
        this.date = date;
        this.temporal = temporal;
        this.chronology = chronology;
        this.zone = zone;
    }

    @Override
    public long getLong(fa.i_2 field) {
        ca.a_2 chronoDate = this.date;
        // The same routing rule is used in getLong, isSupported and range, so the three always
        // answer from the same source for a given field.
        return (long)(chronoDate == null || !field.isDateBased() ? this.temporal.getLong(field) : ((ba.e_2) chronoDate).getLong(field));
    }

    @Override
    public boolean isSupported(fa.i_2 field) {
        ca.a_2 chronoDate = this.date;
        boolean supported;
        if (chronoDate != null && field.isDateBased()) {
            supported = chronoDate.isSupported(field);
        } else {
            supported = this.temporal.isSupported(field);
        }
        return supported;
    }

    @Override
    public <R> R query(fa.k_2<R> query) {
        // Queries are matched by identity, not equals. fa.j_2.c always goes to the wrapped
        // temporal, and any other query is run against this wrapper through query.a(this).
        return (R)(query == fa.j_2.b? this.chronology
                : (query == fa.j_2.a? this.zone
                : (query == fa.j_2.c? this.temporal.query(query)
                : query.a(this))));
    }

    @Override
    public n_2 range(fa.i_2 field) {
        ca.a_2 chronoDate = this.date;
        return (n_2)(chronoDate == null || !field.isDateBased() 
                ? this.temporal.range(field) : chronoDate.range(field));
    }
}
