package app.task.dao;

import w3.e_2;

public final class Migration10To11 extends g1.b_2 {

    public Migration10To11() {
        super(10, 11);
    }

    @Override
    public void a(j1.b_2 database) {

        e_2.e(database, "database");
        // Existing rows get 0. The default is required for a NOT NULL column.
        database.s("ALTER TABLE tasks ADD COLUMN archived INTEGER NOT NULL DEFAULT 0");
    }
}
