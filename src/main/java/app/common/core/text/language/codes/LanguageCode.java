/*
 * Gives each language constant a list of its code strings, set once in the constructor.
 */
package app.common.core.text.language.codes;

import java.util.Arrays;
import java.util.List;

public enum LanguageCode {

    BENGALI("beng", "bng2");

    public final List<String> codes;

    LanguageCode(String... codes) {
        this.codes = Arrays.asList(codes);
    }

}
