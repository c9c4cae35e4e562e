// Stand-in for zxing's GenericGFPoly: a polynomial over a Galois field, coefficients from the
// highest degree down, leading zeros dropped.
package i0;

import java.util.Arrays;

import app.galois.GaloisField;

public final class a_2 {
    public final GaloisField field;
    public final int[] coefficients;

    public a_2(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int first = 0;
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        this.coefficients = Arrays.copyOfRange(coefficients, first, coefficients.length);
    }

    public int degree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        return coefficients[0] == 0;
    }
}
