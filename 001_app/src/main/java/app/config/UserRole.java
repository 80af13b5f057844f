/*
 * Lists the two user roles, Teacher and Student.
 */
package app.config;

public enum UserRole {
	Teacher,
	Student;
}
