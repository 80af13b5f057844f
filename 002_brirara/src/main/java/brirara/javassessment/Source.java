/*
 * Two constants, Project and Solution, naming the two kinds of code paths.
 */
package brirara.javassessment;

enum Source {
    Project,
    Solution
}
