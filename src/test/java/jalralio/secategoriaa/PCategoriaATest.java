/*
 * Each test gets a fresh data set and a fresh framework, and starts PCategoriaAActivator in it.
 * The panel is wired to a new frame and the shared factory, frame first, as the host would do.
 * Actions run on the event dispatch thread through enEdt, while Dialogos answers each dialog with
 * the rows, text and reply the test set beforehand. visto then checks what those dialogs showed,
 * and listados and articulo read the panel's list and the stored rows.
 */
package jalralio.secategoriaa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.felix.framework.FrameworkFactory;
import org.jdesktop.application.Application;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

import jalralio.selemento.LazyElement;
import jalralio.smodulos.controller.ArticuloController;

/**
 * The panel as the host joins it: PCategoriaAActivator registers it in a Felix framework, and the
 * LazyElement service gives it its frame and the persistence unit, on an in-memory H2 database.
 */
public class PCategoriaATest {

    /**
     * Shared by all tests; each test empties and refills the tables instead of recreating the
     * factory.
     */
    private static EntityManagerFactory emf;
    private Framework felix;
    private LazyElement lazy;
    private PCategoriaA panel;
    private JFrame frame;
    private JTextField tfClave;

    @BeforeClass
    public static void iniciar() {
        emf = Persistence.createEntityManagerFactory("smodulosPU");
        Dialogos.instalar();
    }

    @Before
    public void abrir() throws Exception {
        // Child tables are emptied before the tables they reference, so no foreign key blocks a
        // delete.
        for (String tabla : new String[] {"NUBECFG", "VENTACONF", "ARTICULO", "CATEGORIA", "DEPARTAMENTO"}) {
            sql("DELETE FROM " + tabla);
        }
        String departamento = "INSERT INTO DEPARTAMENTO (DEPID, NOMBRE, RESTRINGIDO) VALUES (?, ?, ?)";
        sql(departamento, 1, "Abarrotes", false);
        // Farmacia is the only restricted department, so ASPIRINA, in its Medicamentos category,
        // is the article the tests use to see a restricted article refused.
        sql(departamento, 2, "Farmacia", true);
        sql(departamento, 3, "Dulcería", false);
        String categoria = "INSERT INTO CATEGORIA (CATID, NOMBRE, STATUS, DEPARTAMENTO_DEPID) VALUES (?, ?, ?, ?)";
        sql(categoria, 1, "Bebidas", 1, 1);
        sql(categoria, 2, "Botanas", 1, 1);
        // Descontinuados has status -1, so the active-only category list leaves it out.
        sql(categoria, 3, "Descontinuados", -1, 1);
        sql(categoria, 4, "Medicamentos", 1, 2);
        sql(categoria, 5, "Dulces", 1, 3);
        String articulo = "INSERT INTO ARTICULO (ARTID, CLAVE, DESCRIPCION, CODIGOBARRAS, CATEGORIA_CATID, EDITARENNUBE) VALUES (?, ?, ?, ?, ?, FALSE)";
        sql(articulo, 1, "REF600", "Refresco", "7501", 1);
        sql(articulo, 2, "AGUA1L", "Agua", "7502", 1);
        sql(articulo, 3, "ASPIRINA", "Aspirina", "7503", 4);
        sql(articulo, 4, "CHICLE", "Chicle", "7504", 5);
        // DMultiSelArticulo reads the decimals from this row when Aceptar is pressed.
        sql("INSERT INTO VENTACONF (ID, DECIMALES) VALUES (?, ?)", 1, 2);
        Dialogos.vistos.clear();
        // By default confirmations are answered Yes, search and category dialogs are cancelled,
        // and no search text is typed.
        Dialogos.respuesta = JOptionPane.YES_OPTION;
        Dialogos.filas = null;
        Dialogos.texto = null;

        // The storage is cleaned on the first init of each framework, so no bundle state carries
        // over between tests.
        felix = new FrameworkFactory().newFramework(Map.of(Constants.FRAMEWORK_STORAGE, "target/felix-prueba",
                Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
        felix.start();
        BundleContext context = felix.getBundleContext();
        new PCategoriaAActivator().start(context);
        lazy = context.getService(context.getServiceReference(LazyElement.class));
        panel = (PCategoriaA) lazy.getPanel();
        frame = new JFrame();
        frame.add(panel);
        panel.setMainFrame(frame);
        panel.setEntityManagerFactory(emf);
        // Depth-first, the first two text fields show the chosen category and department, which is
        // how the categoria test reads them; the third is the key field.
        tfClave = Dialogos.componentes(panel, JTextField.class).get(2);
    }

    @After
    public void cerrar() throws Exception {
        felix.stop();
        // A timeout of 0 waits until the framework has fully stopped, before the next test starts
        // another one on the same storage.
        felix.waitForStop(0);
        frame.dispose();
    }

    @Test
    public void elServicioDelBundleDaSiempreElMismoPanel() throws Exception {
        assertSame(panel, lazy.getPanel());
    }

    @Test
    public void agregarPorClave() throws Exception {
        clave("REF600");
        // 7502 is AGUA1L's barcode, so the key field also matches barcodes.
        clave("7502");
        assertEquals(List.of("REF600", "AGUA1L"), listados());
        assertEquals(2, Dialogos.componentes(panel, JTable.class).get(0).getRowCount());
        clave("ASPIRINA");
        clave("NOEXISTE");
        // An empty key shows no dialog: only two messages are expected, one for the restricted
        // ASPIRINA and one for the unknown NOEXISTE.
        clave("");
        visto("departamento marcado como restringido", "El artículo no existe");
        assertEquals(List.of("REF600", "AGUA1L"), listados());
    }

    @Test
    public void buscarArticuloSegunModo() {
        ArticuloController articuloController = new ArticuloController();
        articuloController.setEntityManagerFactory(emf);
        assertEquals("REF600", articuloController.buscarArticulo("REF600", 1).getClave());
        assertEquals(null, articuloController.buscarArticulo("7501", 1));
        assertEquals("REF600", articuloController.buscarArticulo("7501", 2).getClave());
        assertEquals(null, articuloController.buscarArticulo("REF600", 2));
    }

    @Test
    public void buscarAgregaLosElegidosSinRepetir() throws Exception {
        clave("REF600");
        // The empty search lists all four articles by clave: AGUA1L, ASPIRINA, CHICLE, REF600.
        // Rows 0, 1 and 3 therefore pick AGUA1L, ASPIRINA and REF600. ASPIRINA is refused, and
        // REF600, already listed, is not added twice.
        Dialogos.filas = new int[] {0, 1, 3};
        enEdt(panel::buscar);
        // Searching 7504 leaves only CHICLE, which row 0 then picks.
        Dialogos.texto = "7504";
        Dialogos.filas = new int[] {0};
        enEdt(panel::buscar);
        visto("Seleccionar artículos: AGUA1L ASPIRINA CHICLE REF600", "ASPIRINA | Aspirina", "Seleccionar artículos: CHICLE");
        assertEquals(List.of("REF600", "AGUA1L", "CHICLE"), listados());
    }

    @Test
    public void nubeCfgRestringeBuscarYCategoria() throws Exception {
        // With this flag set, neither dialog opens. The two messages are the only ones seen, so
        // the row set below is never used.
        sql("INSERT INTO NUBECFG (ID, RESTRINGIRCAMBIOPRECIO) VALUES (?, ?)", 1, true);
        Dialogos.filas = new int[] {0};
        enEdt(panel::buscar);
        enEdt(panel::categoria);
        visto("sólo permite que la matriz", "sólo permite que la matriz");
        assertEquals(List.of(), listados());
        assertEquals(null, panel.getCategoria());
    }

    @Test
    public void categoria() throws Exception {
        List<JTextField> campos = Dialogos.componentes(panel, JTextField.class);
        // The active categories are Bebidas, Botanas, Dulces and Medicamentos, so row 1 is
        // Botanas, which belongs to Abarrotes.
        Dialogos.filas = new int[] {1};
        enEdt(panel::categoria);
        assertEquals("Botanas", campos.get(0).getText());
        assertEquals("Abarrotes", campos.get(1).getText());
        // Row 3 is Medicamentos, in the restricted Farmacia, so it is refused. The next call
        // cancels. Both leave Botanas chosen.
        Dialogos.filas = new int[] {3};
        enEdt(panel::categoria);
        Dialogos.filas = null;
        enEdt(panel::categoria);
        visto("Seleccionar categoría: Bebidas Botanas Dulces Medicamentos", "Seleccionar categoría",
                "Esta categoria pertenece a un departamento restringido", "Seleccionar categoría");
        assertEquals("Botanas", panel.getCategoria().getNombre());
    }

    @Test
    public void eliminar() throws Exception {
        clave("REF600");
        clave("AGUA1L");
        JTable tArticulos = Dialogos.componentes(panel, JTable.class).get(0);
        // Row 0 is REF600, the first article added; removing it leaves AGUA1L.
        enEdt(() -> tArticulos.setRowSelectionInterval(0, 0));
        enEdt(panel::eliminar);
        assertEquals(List.of("AGUA1L"), listados());
        enEdt(tArticulos::clearSelection);
        // With nothing selected, eliminar only shows a message.
        enEdt(panel::eliminar);
        visto("Debes seleccionar un artículo");
        assertEquals(List.of("AGUA1L"), listados());
    }

    @Test
    public void aplicarCambiaLaCategoriaYOmiteLosRestringidos() throws Exception {
        clave("REF600");
        // CHICLE's department is made restricted only after CHICLE is in the list, so aplicar
        // itself must skip it.
        clave("CHICLE");
        Dialogos.filas = new int[] {1};
        enEdt(panel::categoria);
        sql("UPDATE DEPARTAMENTO SET RESTRINGIDO = ? WHERE DEPID = ?", true, 3);
        Component vidrio = frame.getGlassPane();
        List<Boolean> cambiosEnEdt = new CopyOnWriteArrayList<>();
        // Records, for each change of the panel's list, whether the change was fired on the event
        // dispatch thread.
        panel.addPropertyChangeListener(PCategoriaA.PROP_LISTAARTICULOS, e -> cambiosEnEdt.add(SwingUtilities.isEventDispatchThread()));
        enEdt(() -> {
            // The action is run the way the Application Framework's action map runs it, and its
            // cover is already showing with its message when the call returns. A failed assertion
            // here is thrown back by invokeAndWait and fails the test.
            Application.getInstance().getContext().getActionMap(panel).get("aplicar").actionPerformed(new ActionEvent(panel, 0, "aplicar"));
            assertNotSame(vidrio, frame.getGlassPane());
            assertTrue(frame.getGlassPane().isVisible());
            assertEquals("Cambiando categorias... ", ((JLabel) frame.getGlassPane()).getText());
        });
        // Polls every 50 ms, for at most 20 seconds, until the original glass pane is back, which
        // marks the end of the work.
        for (long fin = System.currentTimeMillis() + 20000; frame.getGlassPane() != vidrio && System.currentTimeMillis() < fin;) {
            Thread.sleep(50);
        }
        assertSame(vidrio, frame.getGlassPane());
        visto("Seleccionar categoría", "Estás seguro", "Los cambios han sido aplicados");
        assertEquals(List.of(), listados());
        // The list was cleared by a single change, made on the event dispatch thread.
        assertEquals(List.of(true), cambiosEnEdt);
        // REF600 now has Botanas (2) and is flagged for the cloud. CHICLE keeps category 5
        // unflagged, and AGUA1L, never listed, is untouched.
        assertArrayEquals(new Object[] {2, true}, articulo(1));
        assertArrayEquals(new Object[] {5, false}, articulo(4));
        assertArrayEquals(new Object[] {1, false}, articulo(2));
    }

    @Test
    public void aplicarCambiosSinSusCondicionesNoCambiaNada() throws Exception {
        // aplicarCambios only shows a message in each of these cases: no category chosen, no list,
        // a No to the confirmation, and the chosen category deleted in the meantime.
        enEdt(panel::aplicarCambios);
        Dialogos.filas = new int[] {1};
        enEdt(panel::categoria);
        enEdt(panel::aplicarCambios);
        clave("REF600");
        Dialogos.respuesta = JOptionPane.NO_OPTION;
        enEdt(panel::aplicarCambios);
        Dialogos.respuesta = JOptionPane.YES_OPTION;
        sql("UPDATE CATEGORIA SET STATUS = ? WHERE CATID = ?", -1, 2);
        enEdt(panel::aplicarCambios);
        visto("Debes seleccionar una categoría", "Seleccionar categoría", "Debes crear una lista", "Estás seguro",
                "Estás seguro", "ha sido eliminada");
        // Another user holds the article's row, so the commit fails.
        sql("UPDATE CATEGORIA SET STATUS = ? WHERE CATID = ?", 1, 2);
        EntityManager otro = emf.createEntityManager();
        otro.getTransaction().begin();
        // The uncommitted update keeps the row locked until the rollback below, which runs even if
        // the panel's call throws.
        otro.createNativeQuery("UPDATE ARTICULO SET EDITARENNUBE = FALSE WHERE ARTID = 1").executeUpdate();
        try {
            enEdt(panel::aplicarCambios);
        } finally {
            otro.getTransaction().rollback();
            otro.close();
        }
        visto("Estás seguro", "No se pudieron aplicar los cambios");
        // After the failure the list is kept, and article 1 still has category 1 and no flag.
        assertEquals(List.of("REF600"), listados());
        assertArrayEquals(new Object[] {1, false}, articulo(1));
    }

    /**
     * Types the key and posts the field's action, as pressing Enter would.
     */
    private void clave(String clave) throws Exception {
        enEdt(() -> {
            tfClave.setText(clave);
            tfClave.postActionEvent();
        });
    }

    /** As the host does: the panel's actions run on the event dispatch thread. */
    private static void enEdt(Runnable accion) throws Exception {
        SwingUtilities.invokeAndWait(accion);
    }

    private List<String> listados() {
        // The claves of the panel's list, in order.
        return panel.getListaArticulos().stream().map(a -> a.getArticulo().getClave()).collect(Collectors.toList());
    }

    /** Each dialog shown since the last call, in order, holds the part given for it. */
    private void visto(String... partes) {
        // The count is checked first, with the expected parts joined as the failure message. The
        // recorded list is then cleared, so the next call sees only newer dialogs.
        assertEquals(String.join(" / ", partes), partes.length, Dialogos.vistos.size());
        for (int i = 0; i < partes.length; i++) {
            assertTrue(Dialogos.vistos.get(i), Dialogos.vistos.get(i).contains(partes[i]));
        }
        Dialogos.vistos.clear();
    }

    private Object[] articulo(int artId) {
        EntityManager em = emf.createEntityManager();
        try {
            // Returns {CATEGORIA_CATID, EDITARENNUBE}; getSingleResult throws if the article does
            // not exist.
            return (Object[]) em.createNativeQuery("SELECT CATEGORIA_CATID, EDITARENNUBE FROM ARTICULO WHERE ARTID = ?")
                    .setParameter(1, artId).getSingleResult();
        } finally {
            em.close();
        }
    }

    /**
     * Runs one native statement in its own committed transaction, binding the values to positional
     * parameters 1 to n.
     */
    private static void sql(String sentencia, Object... valores) {
        EntityManager em = emf.createEntityManager();
        try {
            em.getTransaction().begin();
            Query q = em.createNativeQuery(sentencia);
            for (int i = 0; i < valores.length; i++) {
                q.setParameter(i + 1, valores[i]);
            }
            q.executeUpdate();
            em.getTransaction().commit();
        } finally {
            em.close();
        }
    }
}
