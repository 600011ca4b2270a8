// Stand-in for a library's marker annotation known only under its shortened name (in no served
// library): app.checked.CheckedMarker carries it. It declares no members.
package checks;

public @interface TypeMarker {
}
