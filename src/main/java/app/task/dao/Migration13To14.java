package app.task.dao;

import w3.e_2;

public final class Migration13To14 extends g1.b_2 {

    public Migration13To14() {
        super(13, 14);
    }

    @Override
    public void a(j1.b_2 database) {

        e_2.e(database, "database");
        database.s("CREATE VIRTUAL TABLE IF NOT EXISTS `tasksFts` USING FTS4(`original_string`, content=`tasks`)");
        // External-content FTS holds no copy of the text, so existing rows are indexed here with
        // rowid equal to the task id.
        database.s("INSERT INTO tasksFts (`rowid`, `original_string`) SELECT `id`, `original_string` from tasks");
    }
}
