package ec.gov.sri.anexo.validacion;

import java.util.ArrayList;
import java.util.List;

/**
 * The critiques that the validators of one annex gather.
 */
public class Resultado {

    /**
     * Final and never replaced, so validators add straight to the list that getCriticas returns.
     */
    private final List<CriticasType> criticas = new ArrayList<CriticasType>();

    public List<CriticasType> getCriticas() {
        return criticas;
    }
}
