package ec.gov.sri.anexo.validacion;

/**
 * A critique of the AT annex; severity 1 is an error, 2 an alert.
 */
public class CriticasType {

    private String descripcion;
    /**
     * Starts at 0, which is neither severity. Nothing here restricts the value to 1 or 2.
     */
    private long severidad;

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public long getSeveridad() {
        return severidad;
    }

    public void setSeveridad(long severidad) {
        this.severidad = severidad;
    }
}
