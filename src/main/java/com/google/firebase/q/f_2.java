package com.google.firebase.q;

public interface f_2 {
    a_2 a(String str);

    /**
     * The int codes are fixed per constant: none 0, SDK 1, global 2, combined 3.
     */
    public enum a_2 {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int f;

        a_2(int value) {
            this.f = value;
        }

        public int b() {
            return this.f;
        }
    }
}
