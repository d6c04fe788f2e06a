/*
 * Lets the user pick several articles at once and hands them, with one shared quantity, to a
 * listener. abrir stores the quantity and the search mode, runs an empty search and shows the
 * dialog. Pressing Enter in the search field searches again. Aceptar wraps each selected row in an
 * ArticuloAuxiliar and passes the batch to the listener. The table is bound to the listaArticulos
 * property, so every search result reaches the screen only through setListaArticulos.
 */
package jalralio.searticulo;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.ArticuloAuxiliar;
import jalralio.smodulos.controller.VentaConfController;
import jalralio.smodulos.jpa.Articulo;

/**
 * Diálogo para elegir varios artículos. Busca el texto en la descripción y en las claves que dice
 * modo (1 la clave, 2 el código de barras, 3 ambas) y entrega los elegidos al listener.
 */
public class DMultiSelArticulo extends javax.swing.JDialog {

    private final EntityManagerFactory emf;
    private final ISelArticuloAuxiliar listener;
    private final VentaConfController ventaConfController = new VentaConfController();
    /**
     * Given to every article picked in one opening of the dialog.
     */
    private double cantidad;
    private int modo;
    private List<Articulo> listaArticulos = new ArrayList<>();
    public static final String PROP_LISTAARTICULOS = "listaArticulos";
    private javax.swing.JTextField tfBuscar;
    private javax.swing.JTable tArticulos;

    public DMultiSelArticulo(java.awt.Frame parent, boolean modal, EntityManagerFactory emf, ISelArticuloAuxiliar listener) {
        super(parent, "Seleccionar artículos", modal);
        this.emf = emf;
        this.listener = listener;
        ventaConfController.setEntityManagerFactory(emf);
        initComponents();
    }

    public List<Articulo> getListaArticulos() {
        return listaArticulos;
    }

    public void setListaArticulos(List<Articulo> listaArticulos) {
        List<Articulo> oldListaArticulos = this.listaArticulos;
        this.listaArticulos = listaArticulos;
        // The table binding listens for this event; without it the table would keep showing the
        // previous results.
        firePropertyChange(PROP_LISTAARTICULOS, oldListaArticulos, listaArticulos);
    }

    /**
     * Clears the search, so the list opens with every article ordered by clave. If the dialog is
     * modal, setVisible blocks until Aceptar or Cancelar hides it.
     */
    public void abrir(double cantidad, int modo) {
        this.cantidad = cantidad;
        this.modo = modo;
        tfBuscar.setText("");
        buscar();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    private void buscar() {
        // Builds the WHERE clause from the bits of modo. With modo 2 the text is matched against
        // the description and the barcode only. With modo 0 only the description is searched.
        String donde = "a.descripcion LIKE :texto"
                + ((modo & 1) != 0 ? " OR a.clave LIKE :texto" : "")
                + ((modo & 2) != 0 ? " OR a.codigoBarras LIKE :texto" : "");
        EntityManager em = emf.createEntityManager();
        try {
            // The text is wrapped in %, so it matches anywhere in the field, and an empty text
            // matches every article whose description is not null.
            setListaArticulos(em.createQuery("SELECT a FROM Articulo a WHERE " + donde + " ORDER BY a.clave", Articulo.class)
                    .setParameter("texto", "%" + tfBuscar.getText() + "%").getResultList());
        } finally {
            em.close();
        }
    }

    private void aceptar() {
        // The decimals come from the VentaConf row with id 1.
        int decimales = ventaConfController.find(1).getDecimales();
        List<ArticuloAuxiliar> lArt = new ArrayList<>();
        // Selected rows index listaArticulos directly, because the table has no sorter and is
        // bound to that list in order.
        for (int fila : tArticulos.getSelectedRows()) {
            lArt.add(new ArticuloAuxiliar(listaArticulos.get(fila), cantidad, decimales));
        }
        listener.agregarArticulos(lArt);
        // The dialog is hidden before recuperarFocus, so the listener asks for focus once the
        // dialog no longer holds it.
        setVisible(false);
        listener.recuperarFocus();
    }

    private void initComponents() {
        tfBuscar = new javax.swing.JTextField();
        tArticulos = new javax.swing.JTable();
        javax.swing.JButton bAceptar = new javax.swing.JButton("Aceptar");
        javax.swing.JButton bCancelar = new javax.swing.JButton("Cancelar");

        tfBuscar.addActionListener(evt -> buscar());
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${listaArticulos}"), tArticulos);
        jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${clave}")).setColumnName("Clave").setEditable(false);
        jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${descripcion}")).setColumnName("Descripción").setEditable(false);
        jTableBinding.bind();
        bAceptar.addActionListener(evt -> aceptar());
        bCancelar.addActionListener(evt -> setVisible(false));

        javax.swing.JPanel pBotones = new javax.swing.JPanel();
        pBotones.add(bAceptar);
        pBotones.add(bCancelar);
        add(tfBuscar, BorderLayout.NORTH);
        add(new javax.swing.JScrollPane(tArticulos));
        add(pBotones, BorderLayout.SOUTH);
        pack();
    }
}
