package app.task.dao;

import w3.e_2;

public final class Migration14To15 extends g1.b_2 {

    public Migration14To15() {
        super(14, 15);
    }

    @Override
    public void a(j1.b_2 database) {

        e_2.e(database, "database");
        // The column is nullable, so existing rows get NULL and no default is needed.
        database.s("ALTER TABLE tasks ADD COLUMN threshold_date TEXT");
    }
}
