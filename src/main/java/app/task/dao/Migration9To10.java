package app.task.dao;

import w3.e_2;

public final class Migration9To10 extends g1.b_2 {

    public Migration9To10() {
        super(9, 10);
    }

    @Override
    public void a(j1.b_2 database) {

        e_2.e(database, "database");

        database.s("ALTER TABLE tasks ADD COLUMN pre_delete_synced INTEGER NOT NULL DEFAULT 1");
        // Each row copies its synced value. The default 1 only satisfies NOT NULL.
        database.s("UPDATE tasks SET pre_delete_synced = synced");
    }
}
