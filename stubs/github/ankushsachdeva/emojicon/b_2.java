// Stand-in for the emoji popup library: holder of the emoji-tapped listener b_2.b_3.
package github.ankushsachdeva.emojicon;

public class b_2 {

    public interface b_3 {
        void a(n.a_2 emojicon);
    }
}
