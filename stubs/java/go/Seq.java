// Stand-in for gomobile's Java bridge to a Go library (go.Seq): no Go library is loaded here.
package go;

public class Seq {

    public static void touch() {
    }

    public static final class Ref {
    }

    public static class Proxy {
        public Proxy(Ref ref) {
        }
    }
}
