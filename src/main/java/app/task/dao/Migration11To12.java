package app.task.dao;

import w3.e_2;

public final class Migration11To12 extends g1.b_2 {

    public Migration11To12() {
        super(11, 12);
    }

    @Override
    public void a(j1.b_2 database) {
        e_2.e(database, "database");

        database.s("ALTER TABLE tasks ADD COLUMN unsynced_original_string TEXT NOT NULL DEFAULT ''");
        // Replaces the empty default with each row's current original_string.
        database.s("UPDATE tasks SET unsynced_original_string = original_string");
    }
}
