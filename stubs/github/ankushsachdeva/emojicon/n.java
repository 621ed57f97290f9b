// Stand-in for the emoji popup library: holder of the emoji type n.a_2.
package github.ankushsachdeva.emojicon;

public class n {

    /** An emoji; d() gives its text. */
    public static class a_2 {
        private final String emoji;

        public a_2(String emoji) {
            this.emoji = emoji;
        }

        public String d() {
            return emoji;
        }
    }
}
