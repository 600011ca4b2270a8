// Stand-in for the R8-renamed androidx.viewbinding.ViewBinding (d3.b_2).
package d3;

public interface b_2 extends androidx.viewbinding.ViewBinding {
}
