package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the school's backend: the people of a school, from the seed's users, teachers,
 * teacherInfos, positions, classes and students. teacher/listTecherByTid gives a class's teachers
 * (SmsToTeacherEntity); contacts/list the directory of a user (ContactsListEntity: the school's
 * teachers grouped by position, and the classes the user sees, a teacher's own or a parent's
 * pupils', with each pupil's parent); contacts/search everyone in the user's school that the user
 * may reach (ContactsSearchEntity); contacts/detail a person (PersonalEntity) by the id the app
 * sends as userId: a teacherId, a pupil's studentId or a userId; home/group the members of a
 * class's group (ClazzDiscussEntity: its teachers and its pupils' parents). An unknown class or
 * person is refused with NOT_FOUND.
 */
public class ContactsApi {
	static final int NOT_FOUND = 1006;

	static void register() {
		BackendServer.route("teacher/listTecherByTid", ContactsApi::classTeachers);
		BackendServer.route("contacts/list", ContactsApi::list);
		BackendServer.route("contacts/search", ContactsApi::search);
		BackendServer.route("contacts/detail", ContactsApi::detail);
		BackendServer.route("home/group", ContactsApi::group);
	}

	static Reply classTeachers(Request request, Store store) {
		String classId = request.param("classId");
		if (store.find("classes", "classId", classId) == null) {
			return Reply.error(NOT_FOUND, "班级不存在");
		}
		JsonArray data = new JsonArray();
		for (JsonObject teacher : teachersOf(store, classId)) {
			JsonObject user = userOf(store, teacher);
			JsonObject t = new JsonObject();
			t.addProperty("account", AccountApi.text(user, "account", ""));
			t.addProperty("icon", AccountApi.text(user, "icon", ""));
			t.addProperty("userName", AccountApi.text(user, "userName", ""));
			data.add(t);
		}
		return Reply.ok().put("data", data);
	}

	static Reply list(Request request, Store store) {
		String schoolId = request.param("schoolId");
		JsonObject user = store.find("users", "userId", request.param("userId"));
		if (user == null) {
			return Reply.error(NOT_FOUND, "用户不存在");
		}
		JsonArray groups = new JsonArray();
		for (JsonObject position : store.table("positions")) {
			JsonArray listTeacher = new JsonArray();
			for (JsonObject info : store.table("teacherInfos")) {
				JsonObject teacher = store.find("teachers", "teacherId", AccountApi.text(info, "teacherId", ""));
				if (teacher != null && schoolId != null && schoolId.equals(AccountApi.text(teacher, "schoolId", ""))
						&& has(AccountApi.array(info, "positionIds"), AccountApi.text(position, "id", ""))) {
					listTeacher.add(contactTeacher(store, teacher, position));
				}
			}
			if (listTeacher.size() > 0) {
				JsonObject group = new JsonObject();
				group.addProperty("typeGroup", typeGroup(position));
				group.addProperty("number", String.valueOf(listTeacher.size()));
				group.addProperty("userName", AccountApi.text(position, "positionName", ""));
				group.add("listTeacher", listTeacher);
				groups.add(group);
			}
		}
		JsonArray listClass = new JsonArray();
		List<String> parents = new ArrayList<>();
		for (String classId : classesSeenBy(store, user)) {
			JsonObject clazz = store.find("classes", "classId", classId);
			if (clazz == null || !AccountApi.text(clazz, "schoolId", "").equals(schoolId)) {
				continue;
			}
			JsonArray listStudent = new JsonArray();
			for (JsonObject pupil : store.findAll("students", "classId", classId)) {
				listStudent.add(contactPupil(store, pupil));
				if (!parents.contains(AccountApi.text(pupil, "parentUserId", ""))) {
					parents.add(AccountApi.text(pupil, "parentUserId", ""));
				}
			}
			JsonObject c = clazz.deepCopy();
			c.addProperty("classCount", String.valueOf(listStudent.size()));
			c.add("listStudent", listStudent);
			listClass.add(c);
		}
		return Reply.ok().put("listTeacherGroup", groups).put("listClass", listClass)
				.put("parentName", "家长").put("parentCount", String.valueOf(parents.size()));
	}

	/** The school's teachers and the parents of the classes the user sees, the user left out. */
	static Reply search(Request request, Store store) {
		String schoolId = request.param("schoolId");
		JsonObject user = store.find("users", "userId", request.param("userId"));
		if (user == null) {
			return Reply.error(NOT_FOUND, "用户不存在");
		}
		String userId = AccountApi.text(user, "userId", "");
		JsonArray data = new JsonArray();
		for (JsonObject teacher : store.findAll("teachers", "schoolId", schoolId)) {
			if (!userId.equals(AccountApi.text(teacher, "userId", ""))) {
				JsonObject t = contactTeacher(store, teacher, null);
				t.addProperty("id", AccountApi.text(teacher, "teacherId", ""));
				data.add(t);
			}
		}
		for (String classId : classesSeenBy(store, user)) {
			JsonObject clazz = store.find("classes", "classId", classId);
			if (clazz != null && AccountApi.text(clazz, "schoolId", "").equals(schoolId)) {
				for (JsonObject pupil : store.findAll("students", "classId", classId)) {
					if (!userId.equals(AccountApi.text(pupil, "parentUserId", ""))) {
						data.add(contactPupil(store, pupil));
					}
				}
			}
		}
		return Reply.ok().put("data", data);
	}

	static Reply detail(Request request, Store store) {
		String id = request.param("userId");
		JsonObject info = new JsonObject();
		JsonObject teacher = store.find("teachers", "teacherId", id);
		JsonObject pupil = store.find("students", "studentId", id);
		JsonObject user = store.find("users", "userId", id);
		if (teacher != null) {
			user = userOf(store, teacher);
			JsonArray listClass = new JsonArray();
			for (JsonElement classId : AccountApi.array(teacher, "classIds")) {
				JsonObject clazz = store.find("classes", "classId", classId.getAsString());
				if (clazz != null) {
					JsonObject c = new JsonObject();
					c.addProperty("className", AccountApi.text(clazz, "name", ""));
					listClass.add(c);
				}
			}
			JsonArray listCourse = new JsonArray();
			JsonObject teaches = store.find("teacherInfos", "teacherId", id);
			for (JsonElement courseId : AccountApi.array(teaches == null ? new JsonObject() : teaches, "courseIds")) {
				JsonObject course = store.find("courses", "courseId", courseId.getAsString());
				if (course != null) {
					listCourse.add(course.deepCopy());
				}
			}
			info.add("listClass", listClass);
			info.add("listCourse", listCourse);
		} else if (pupil != null) {
			user = store.find("users", "userId", AccountApi.text(pupil, "parentUserId", ""));
			info.addProperty("studentName", AccountApi.text(pupil, "name", ""));
		}
		if (user == null) {
			return Reply.error(NOT_FOUND, "用户不存在");
		}
		info.addProperty("userId", AccountApi.text(user, "userId", ""));
		info.addProperty("account", AccountApi.text(user, "account", ""));
		info.addProperty("userName", AccountApi.text(user, "userName", ""));
		info.addProperty("icon", pupil != null && teacher == null ? AccountApi.text(pupil, "icon", "") : AccountApi.text(user, "icon", ""));
		return Reply.ok().put("data", info);
	}

	/** The class group's members: the class's teachers, then its pupils' parents (one row a pupil). */
	static Reply group(Request request, Store store) {
		String classId = request.param("classid");
		JsonObject clazz = store.find("classes", "classId", classId);
		if (clazz == null || !AccountApi.text(clazz, "schoolId", "").equals(request.param("schoolId"))) {
			return Reply.error(NOT_FOUND, "班级不存在");
		}
		JsonArray members = new JsonArray();
		for (JsonObject teacher : teachersOf(store, classId)) {
			JsonObject m = member(userOf(store, teacher));
			m.addProperty("teacherId", AccountApi.text(teacher, "teacherId", ""));
			members.add(m);
		}
		for (JsonObject pupil : store.findAll("students", "classId", classId)) {
			JsonObject m = member(store.find("users", "userId", AccountApi.text(pupil, "parentUserId", "")));
			m.addProperty("studentId", AccountApi.text(pupil, "studentId", ""));
			m.addProperty("relationship", AccountApi.text(pupil, "relationShip", ""));
			members.add(m);
		}
		return Reply.ok().put("groupUserList", members);
	}

	private static JsonObject member(JsonObject user) {
		JsonObject m = user == null ? new JsonObject() : user.deepCopy();
		m.remove("password");
		return m;
	}

	/** The teachers whose classIds hold the class. */
	private static List<JsonObject> teachersOf(Store store, String classId) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject teacher : store.table("teachers")) {
			if (has(AccountApi.array(teacher, "classIds"), classId)) {
				found.add(teacher);
			}
		}
		return found;
	}

	/** A teacher's own classes; a parent's pupils' classes. */
	private static List<String> classesSeenBy(Store store, JsonObject user) {
		List<String> classIds = new ArrayList<>();
		JsonObject teacher = store.find("teachers", "userId", AccountApi.text(user, "userId", ""));
		if (teacher != null) {
			for (JsonElement classId : AccountApi.array(teacher, "classIds")) {
				classIds.add(classId.getAsString());
			}
		}
		for (JsonObject pupil : store.findAll("students", "parentUserId", AccountApi.text(user, "userId", ""))) {
			if (!classIds.contains(AccountApi.text(pupil, "classId", ""))) {
				classIds.add(AccountApi.text(pupil, "classId", ""));
			}
		}
		return classIds;
	}

	/** A teacher as ContactsTeacher (and, for search, ContactsStudent). */
	private static JsonObject contactTeacher(Store store, JsonObject teacher, JsonObject position) {
		JsonObject user = userOf(store, teacher);
		JsonObject t = new JsonObject();
		t.addProperty("userId", AccountApi.text(user, "userId", ""));
		t.addProperty("teacherId", AccountApi.text(teacher, "teacherId", ""));
		t.addProperty("schoolId", AccountApi.text(teacher, "schoolId", ""));
		t.addProperty("card", AccountApi.text(teacher, "card", ""));
		t.addProperty("userName", AccountApi.text(user, "userName", ""));
		t.addProperty("account", AccountApi.text(user, "account", ""));
		t.addProperty("userPhone", AccountApi.text(user, "userPhone", ""));
		t.addProperty("icon", AccountApi.text(user, "icon", ""));
		t.addProperty("sIcon", AccountApi.text(user, "icon", ""));
		t.addProperty("status", AccountApi.text(user, "status", ""));
		if (position != null) {
			t.addProperty("typeGroup", typeGroup(position));
		}
		return t;
	}

	/** A pupil with the parent to reach (ContactsStudent). */
	private static JsonObject contactPupil(Store store, JsonObject pupil) {
		JsonObject parent = store.find("users", "userId", AccountApi.text(pupil, "parentUserId", ""));
		JsonObject s = new JsonObject();
		s.addProperty("id", AccountApi.text(pupil, "studentId", ""));
		s.addProperty("studentId", AccountApi.text(pupil, "studentId", ""));
		s.addProperty("studentName", AccountApi.text(pupil, "name", ""));
		s.addProperty("sIcon", AccountApi.text(pupil, "icon", ""));
		s.addProperty("userName", AccountApi.text(parent, "userName", ""));
		s.addProperty("account", AccountApi.text(parent, "account", ""));
		s.addProperty("icon", AccountApi.text(parent, "icon", ""));
		return s;
	}

	private static JsonObject userOf(Store store, JsonObject teacher) {
		return store.find("users", "userId", AccountApi.text(teacher, "userId", ""));
	}

	/** "2" for the head teachers' group, "1" for other teachers (ContactsTeacher.typeGroup). */
	private static String typeGroup(JsonObject position) {
		return "班主任".equals(AccountApi.text(position, "positionName", "")) ? "2" : "1";
	}

	private static boolean has(JsonArray values, String value) {
		for (JsonElement e : values) {
			if (e.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}
}
