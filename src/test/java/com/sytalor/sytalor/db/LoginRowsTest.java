/*
 * Fills the app's SQLite helper, through its per-table helpers, with the rows a login writes: the
 * user, the teacher, two pupils and two home tiles. It reads them back through the query methods
 * and then runs the four delete-all calls of a logout, after which each query must come back empty
 * or null.
 */
package com.sytalor.sytalor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sytalor.sytalor.entity.Login.ItemEntity;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.Teacher;
import com.sytalor.sytalor.entity.User;
import com.sytalor.sytalor.manager.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The rows that a login stores, read back through DBManager, and the delete-all of a logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginRowsTest {
	/**
	 * Set again before each test from the DBManager singleton.
	 */
	private XueshijiaDBHelper db;

	@Before
	public void open() {
		// initDataBase must report success, or the test stops here.
		assertTrue(DBManager.getInstance().initDataBase(RuntimeEnvironment.getApplication()));
		db = DBManager.getInstance().getXueshijiaDBHelper();
	}

	/**
	 * Builds a home tile with only the fields the queries and assertions read.
	 */
	private static ItemEntity item(String id, String name, String schoolId, int msgCount) {
		ItemEntity item = new ItemEntity();
		item.id = id;
		item.nameCn = name;
		item.schoolId = schoolId;
		item.msgCount = msgCount;
		return item;
	}

	@Test
	public void loginRowsReadBackAndLogoutDeletesThem() {
		User user = new User();
		user.setUserId("u1");
		user.setAccount("13800000001");
		user.setUserName("Li Hua");
		user.setUserPhone("13800000001");
		user.setPassword("teach123");
		db.getDbMaster().addMasterInfo(user);
		Teacher teacher = new Teacher();
		teacher.setUserId("u1");
		teacher.setTeacherId("t1");
		teacher.setSchoolId("s1");
		db.getDbTeacher().addTeacherInfo(teacher);
		Student first = new Student();
		first.setStudentId("p1");
		first.setName("Xiao Ming");
		first.setClassName("Class 1");
		Student second = new Student();
		second.setStudentId("p2");
		second.setName("Xiao Hong");
		// The second pupil has no class name, so only p1 is checked for one.
		db.getDbStudent().addStudentsToDB(Arrays.asList(first, second));
		// Both tiles are stored with the two extra arguments "1" and "0"; the lookups below find
		// them by "1" as the second argument of getSkyBySchoolId and by "0" in getSkyByRol.
		db.getDBSkyItem().addSkyToDB(Arrays.asList(item("1", "Homework", "s1", 2), item("2", "Notices", "s1", 0)), "1", "0");

		assertEquals("Li Hua", db.getDbMaster().getMasterInfoByUserUserId("u1").getUserName());
		// The password set on the user is not read back: the stored row gives null for it.
		assertNull(db.getDbMaster().getMasterInfoByUserUserId("u1").getPassword());
		assertEquals("t1", db.getDbTeacher().getTeacherInfoByUserid("u1").getTeacherId());
		assertEquals(2, db.getDbStudent().getStudentInfos().size());
		assertEquals("Class 1", db.getDbStudent().getStudentByStudentId("p1").getClassName());
		List<ItemEntity> tiles = db.getDBSkyItem().getSkyBySchoolId("s1", "1");
		assertEquals(2, tiles.size());
		// The first tile read back is Homework, the one added first.
		assertEquals("Homework", tiles.get(0).nameCn);
		assertEquals(2, tiles.get(0).msgCount);
		// With "0" instead of "1", the same school gives no tiles.
		assertEquals(0, db.getDBSkyItem().getSkyBySchoolId("s1", "0").size());
		assertEquals(2, db.getDBSkyItem().getSkyByRol("0").size());

		// These four calls are the logout's deletes; each table is checked below.
		db.getDBSkyItem().deleteSkyAll();
		db.getDbStudent().deleteStudentAll();
		db.getDbMaster().delMasterInfo();
		db.getDbTeacher().delTeacherInfo();
		assertTrue(db.getDBSkyItem().getSkyByRol("0").isEmpty());
		assertTrue(db.getDbStudent().getStudentInfos().isEmpty());
		assertNull(db.getDbMaster().getMasterInfoByUserUserId("u1"));
		assertNull(db.getDbTeacher().getTeacherInfoByUserid("u1"));
	}
}
