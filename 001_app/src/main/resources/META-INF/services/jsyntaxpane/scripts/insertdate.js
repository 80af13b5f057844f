// jsyntaxpane's insertdate.js, without Rhino's importPackage and importClass, which the script engines of Java 17 lack
function putDate() {
  TARGET.replaceSelection("This is a dummy proc that inserts the Current Date:\n" + new java.util.Date());
  TARGET.replaceSelection("\nTab Size of doc = " + AU.getTabSize(TARGET));
}
