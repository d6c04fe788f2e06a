/*
 * Installed once for all tests. It reacts to every JDialog shown in the JVM and records each
 * answered one in vistos, which PCategoriaATest.visto checks.
 */
package jalralio.secategoriaa;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test helper: answers every dialog the panel opens. A JOptionPane's message is noted and the
 * answer the test set is pressed; for DMultiSelArticulo and DSelCategoria the text the test set is
 * searched, the title and the first column of the rows offered are noted, the rows the test set are
 * picked and Aceptar is pressed (Cancelar when no rows are set).
 */
class Dialogos {

    /**
     * These are written by the test thread and read on the event dispatch thread, which is why the
     * list is thread-safe and the fields are volatile.
     */
    static final List<String> vistos = new CopyOnWriteArrayList<>();
    static volatile int respuesta;
    static volatile int[] filas;
    static volatile String texto;

    static void instalar() {
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == ComponentEvent.COMPONENT_SHOWN && e.getSource() instanceof JDialog) {
                // The answer is queued so that it runs after the show event, inside the loop that
                // a modal setVisible keeps running until the dialog closes.
                SwingUtilities.invokeLater(() -> responder((JDialog) e.getSource()));
            }
        }, AWTEvent.COMPONENT_EVENT_MASK);
    }

    private static void responder(JDialog dialogo) {
        List<JOptionPane> opciones = componentes(dialogo, JOptionPane.class);
        if (!opciones.isEmpty()) {
            JOptionPane op = opciones.get(0);
            vistos.add(op.getMessage().toString());
            // Setting the value closes the option pane's dialog. Yes/no questions get the test's
            // respuesta; every other type gets OK.
            op.setValue(op.getOptionType() == JOptionPane.YES_NO_OPTION ? respuesta : JOptionPane.OK_OPTION);
            return;
        }
        if (texto != null) {
            // The first text field is the search field. texto must stay null for DSelCategoria,
            // which has no text field.
            JTextField tfBuscar = componentes(dialogo, JTextField.class).get(0);
            tfBuscar.setText(texto);
            // Posting the action runs buscar at once, so the rows read below are the filtered
            // ones.
            tfBuscar.postActionEvent();
        }
        JTable tabla = componentes(dialogo, JTable.class).get(0);
        StringBuilder ofrecidas = new StringBuilder(dialogo.getTitle() + ":");
        for (int i = 0; i < tabla.getRowCount(); i++) {
            ofrecidas.append(' ').append(tabla.getValueAt(i, 0));
        }
        vistos.add(ofrecidas.toString());
        tabla.clearSelection();
        String boton = filas == null ? "Cancelar" : "Aceptar";
        for (int f : filas == null ? new int[0] : filas) {
            // In DSelCategoria's single-selection table each added row replaces the previous one,
            // so only the last index counts.
            tabla.addRowSelectionInterval(f, f);
        }
        componentes(dialogo, AbstractButton.class).stream().filter(b -> b.getText().equals(boton)).findFirst().get().doClick();
    }

    /** The components of a class inside a container, in the order they were added. */
    static <T> List<T> componentes(Container contenedor, Class<T> clase) {
        // Depth-first: a match comes before the components inside it, so indexes such as get(2)
        // depend on the order components were added.
        List<T> encontrados = new ArrayList<>();
        for (Component c : contenedor.getComponents()) {
            if (clase.isInstance(c)) {
                encontrados.add(clase.cast(c));
            }
            if (c instanceof Container) {
                encontrados.addAll(componentes((Container) c, clase));
            }
        }
        return encontrados;
    }
}
