package app.task.dao;

import w3.e_2;

public final class Migration8To9 extends g1.b_2 {

    public Migration8To9() {
        super(8, 9);
    }

    @Override
    public void a(j1.b_2 database) {

        e_2.e(database, "database");

        // SQLite needs the default for NOT NULL, so existing rows get 0.
        database.s("ALTER TABLE tasks ADD COLUMN deleted INTEGER NOT NULL DEFAULT 0");
    }
}
