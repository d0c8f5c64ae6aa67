package app.task.dao;

import w3.e_2;

public final class Migration15To16 extends g1.b_2 {

    public Migration15To16() {
        super(15, 16);
    }

    @Override
    public void a(j1.b_2 database) {

        e_2.e(database, "database");
        // The column is nullable with no default, so existing tasks start with NULL.
        database.s("ALTER TABLE tasks ADD COLUMN recurrance TEXT");
    }
}
