// Small replacement of GridPasswordView's PasswordType (com.jungly.gridpasswordview), written from the
// app's calls: the kind of characters the grid accepts.
package com.jungly.gridpasswordview;

/**
 * Only NUMBER here; the library's enum has more kinds.
 */
public enum PasswordType {
    /** Digits only, with the number keyboard. */
    NUMBER
}
