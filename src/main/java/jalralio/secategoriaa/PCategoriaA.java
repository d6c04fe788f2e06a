/*
 * Builds a list of articles and moves all of them to one chosen category in a single database
 * transaction. Articles come in two ways: a key typed in tfClave, looked up by buscarArticulo, or
 * the DMultiSelArticulo dialog opened by buscar. Both paths can feed agregarArticulos, which drops
 * duplicates and articles of restricted departments. The categoria, listaArticulos and articulo
 * properties drive the text fields and the table through Beans Binding, so their state must change
 * through the setters. aplicar runs aplicarCambios, which checks the category and each article
 * against the database again before it commits.
 */
package jalralio.secategoriaa;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jalralio.searticulo.DMultiSelArticulo;
import jalralio.searticulo.ISelArticuloAuxiliar;
import jalralio.secategoria.DSelCategoria;
import jalralio.selemento.PanelElement;
import jalralio.smodulos.ArticuloAuxiliar;
import jalralio.smodulos.controller.ArticuloController;
import jalralio.smodulos.controller.CategoriaController;
import jalralio.smodulos.controller.VentaConfController;
import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.Categoria;
import jalralio.smodulos.jpa.NubeCfg;
import jalralio.sutil.Focus;
import jalralio.sutil.com.GlassPaneWorker;

public class PCategoriaA extends PanelElement implements ISelArticuloAuxiliar{
    
    /**
     * Created by the first buscar call that passes the NubeCfg check, then reused by later calls.
     */
    private DMultiSelArticulo dMSArt;
    /**
     * Target category for aplicarCambios; its nombre and its department's nombre are shown through
     * the bindings on tfCat and tfDep.
     */
    private Categoria categoria;
    public static final String PROP_CATEGORIA = "categoria";
    /**
     * Backing list of the tArticulos rows. It is replaced through setListaArticulos, not edited in
     * place, so the table binding sees each change.
     */
    private List<ArticuloAuxiliar> listaArticulos=new ArrayList<>();
    public static final String PROP_LISTAARTICULOS = "listaArticulos";
    /**
     * Two-way bound to the table's selected row, so a row click sets it and eliminar reads it.
     */
    private ArticuloAuxiliar articulo;
    public static final String PROP_ARTICULO = "articulo";
    
    
    //Controllers
    private ArticuloController articuloController=new ArticuloController();
    private VentaConfController ventaConfController=new VentaConfController();
    private CategoriaController categoriaController=new CategoriaController();
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lCategoria;
    private javax.swing.JLabel lDepartamento;
    private javax.swing.JLabel lClave;
    private javax.swing.JTable tArticulos;
    private javax.swing.JTextField tfCat;
    private javax.swing.JTextField tfClave;
    private javax.swing.JTextField tfDep;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;

    public PCategoriaA() {
        initComponents();
               
        // Gives the header the table's font (bold Lucida Sans 12, set in initComponents), so the
        // header text matches the rows.
        tArticulos.getTableHeader().setFont(tArticulos.getFont());
        
        // Enter en la tabla no salta a la siguiente fila
        tArticulos.getActionMap().put("selectNextRowCell", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
            }
        });
    }
    
    
    

    public ArticuloAuxiliar getArticulo() {
        return articulo;
    }

    public void setArticulo(ArticuloAuxiliar articulo) {
        ArticuloAuxiliar oldArticulo = this.articulo;
        this.articulo = articulo;
        firePropertyChange(PROP_ARTICULO, oldArticulo, articulo);
    }

    public List<ArticuloAuxiliar> getListaArticulos() {
        return listaArticulos;
    }

    /**
     * The table binding learns of a new list only through this event. firePropertyChange sends
     * nothing when the old and new values are equal, so callers build a fresh list instead of
     * passing back the one they edited.
     */
    public void setListaArticulos(List<ArticuloAuxiliar> listaArticulos) {
        
        
        List<ArticuloAuxiliar> oldListaArticulos = this.listaArticulos;
        this.listaArticulos = listaArticulos;
        firePropertyChange(PROP_LISTAARTICULOS, oldListaArticulos, listaArticulos);
    }
    
    /**
     * Merges incoming articles after the ones already listed and publishes the result as a new
     * list. Example: the list holds A and B, and B, C and D arrive with D in a restricted
     * department. The new list is A, B, C, and a warning names D.
     */
    public void agregarArticulos(List<ArticuloAuxiliar> lArticulos){
        
        System.out.println("LISTA ARTICULOS");
        
        List<String> articulosRestringidos=new ArrayList<>();
        
        List<ArticuloAuxiliar> lArtA=new ArrayList<>();
        //si ya existen articulos en la lista nueva primero se agregan y luego los entrantes
        lArtA.addAll(listaArticulos);
                
        
        for (ArticuloAuxiliar aa:lArticulos) {
            
            // The restriction test looks at the department of the article's current category, not
            // the target category.
            if(!articuloController.restringirArticulo(aa.getArticulo().getCategoria().getDepartamento())){
                
                // indexOf compares with equals, so an article already in the list, or repeated in
                // the input, is added once.
                if(lArtA.indexOf(aa)==-1){
                    
                    lArtA.add(aa);
                    System.out.println(aa.getArticulo().getClave()+" - "+aa.getArticulo().getDescripcion());
                }
            }else{
                
                articulosRestringidos.add(aa.getArticulo().getClave()+" | "+aa.getArticulo().getDescripcion());
                
            }
        }
        
        // Only restricted articles raise a dialog; skipped duplicates are dropped without a
        // message.
        if(articulosRestringidos.size()>0){
        
        //Mostrar alerta con los articulos que no se mostraron en la lista.
            
            String alerta="";
            
            for(String ar:articulosRestringidos){
            
            
                // Each restricted article becomes one list item, shown as "clave | descripcion".
                // Swing renders the message as HTML because its text starts with <html>.
                alerta+="<li>"+ar+"</li>";
            }
            
            
            //Por ultimo mostrar una alerta
            JOptionPane.showMessageDialog(this, "<html>"
                    + "Los siguientes artículos pertenecen a un departamento restringido<br/> "
                    + "por lo tanto no se podrá realizar ningún cambio sobre ellos:<br/>"+alerta+"</html>", 
                    "ALTO",
                    JOptionPane.WARNING_MESSAGE
                    );
        }
        
        // Runs even when nothing new was added. The list is still a new object, but with equal
        // contents no change event goes out.
        setListaArticulos(lArtA);
    }
    
        /**
         * Handles Enter in tfClave by turning the typed key into a single-article addition.
         */
        public void buscarArticulo(){

        String clave = tfClave.getText();
        
        // An empty field does nothing, with no dialog and no change of focus.
        if(!clave.equals("")){
            
            // The same second argument, 3, is used for the lookups in aplicarCambios, so additions
            // and saves find articles the same way.
            Articulo a = articuloController.buscarArticulo(clave, 3);

        
            if(a!=null){
                //verificar que el departamento no sea restringido
                    if(articuloController.restringirArticulo(a.getCategoria().getDepartamento())){
                        
                        JOptionPane.showMessageDialog(this, "Este artículo pertenece a un departamento marcado como restringido \n"
                                + "por lo tanto no puedes editar su categoria.", "ALTO", JOptionPane.WARNING_MESSAGE);
                        
                        return;
                    }
                
                List<ArticuloAuxiliar> lArt= new ArrayList<>();
                // Wraps the article with the value 1 and the decimales setting read from the
                // VentaConf record with id 1.
                lArt.add(new ArticuloAuxiliar(a,1,ventaConfController.find(1).getDecimales()));
                // Goes through agregarArticulos so the duplicate check applies here as well.
                agregarArticulos(lArt);
                // Focus returns to the key field with its text selected, so the next key typed
                // replaces it.
                tfClave.requestFocus();
                tfClave.selectAll();
            }else{

            JOptionPane.showMessageDialog(getMainFrame(), "El artículo no existe y no tienes privilegios para agregarlo", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
              tfClave.requestFocus();  
              tfClave.selectAll();
            }

        }
    }

    public Categoria getCategoria() {
        return categoria;
    }

    /**
     * A non-null category is stored only if restringirArticulo accepts its department; a
     * restricted one brings up a warning and is not stored.
     */
    public void setCategoria(Categoria categoria) {
        Categoria oldCategoria = this.categoria;
        
        
        if(categoria!=null){
            
                if(!articuloController.restringirArticulo(categoria.getDepartamento())){
                
                    this.categoria = categoria;
                
                }else{
                    
                        JOptionPane.showMessageDialog(this, "Esta categoria pertenece a un departamento restringido \n"
                                + "por lo tanto no puedes seleccionarla para agregar artículos.", "ALTO", JOptionPane.WARNING_MESSAGE);
                    
                    
                }
            
        }
        
        
        // The event carries the argument as the new value, whatever was stored above.
        firePropertyChange(PROP_CATEGORIA, oldCategoria, categoria);
    }
    
    @org.jdesktop.application.Action
    public void aplicar() {
        // The save runs through the worker, on the event thread that its dialogs and bound
        // properties need, while the frame is covered by a translucent light gray overlay (alpha 180
        // of 255).
        GlassPaneWorker worker = new GlassPaneWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                    
                    // invokeAndWait blocks the worker thread until aplicarCambios returns,
                    // including while its dialogs wait for the user, so doInBackground cannot
                    // finish before the save is done.
                    SwingUtilities.invokeAndWait(PCategoriaA.this::aplicarCambios);
                
                return null;
            }
        };
        
        // The overlay color, the frame to cover and the message shown are handed to the worker,
        // which then starts doInBackground.
        worker.execute(new Color(235, 235, 235, 180), getMainFrame(), "Cambiando categorias... ", null);

        
    }
    
    /**
     * Validates, asks for confirmation, then reassigns every listed article in one transaction.
     * Every path returns without an exception, because failures are caught and shown in a dialog.
     */
    public void aplicarCambios(){
    
        
        // Both preconditions are checked before the confirmation and before any database access.
        if(categoria==null){
        
            
            JOptionPane.showMessageDialog(getMainFrame(), "Debes seleccionar una categoría para aplicarsela a los articulos.", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        if(listaArticulos.isEmpty()){
            JOptionPane.showMessageDialog(getMainFrame(), "Debes crear una lista de artículos para cambiar su categoría.", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        
        // Any answer other than Yes leaves the list, the category and the database unchanged.
        if(JOptionPane.showConfirmDialog(getMainFrame(), "Estás seguro de cambiar la categoría de todos los artículos en la lista", "Mensaje", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
                    
                    EntityManager em = articuloController.getEntityManager();

                    // The category is read again by id because it may have been changed since it
                    // was picked in the dialog. Status -1 gets the same message as a missing
                    // category.
                    Categoria c= categoriaController.find(categoria.getCatId());
                    
                    if(c==null || c.getStatus()==-1){
                        
                        JOptionPane.showMessageDialog(this, "No se pudo obtener información de la categoria seleccionada "
                                + "o ha sido eliminada ,seleccione una nueva o vuelva a intentarlo.", "ALTO", JOptionPane.ERROR_MESSAGE);
                        
                        em.close();
                        return;
                    }else if(articuloController.restringirArticulo(c.getDepartamento())){
                        
                        
                        JOptionPane.showMessageDialog(this, 
                                "La categoria seleccionada pertenece a un departamento restringido \n"
                                + "por lo tanto no puedes agregar artículos.", "ALTO", JOptionPane.WARNING_MESSAGE);
                        
                        em.close();
                        return;
                        
                    }
                    
                    try{

                        if(em!=null){

                            // A single transaction covers every article, so one failing update
                            // rolls back all of them rather than leaving some articles moved.
                            em.getTransaction().begin();
                            //iteramos sobre el arreglo e insertamos en cada item en la tablla que este marcado
                            for(ArticuloAuxiliar aa:listaArticulos){

                                // Each article is looked up again by key instead of trusting the
                                // copy held in the list. Articles that are no longer found are
                                // skipped without a message.
                                Articulo a = articuloController.buscarArticulo(aa.getArticulo().getClave(), 3);
                                
                                if(a!=null){
                                
                                        // Restricted articles are skipped again here.
                                        // updateCategorias receives the panel's categoria field,
                                        // not the reloaded c. Both calls use the same
                                        // EntityManager, so they join the open transaction.
                                        if(!articuloController.restringirArticulo(a.getCategoria().getDepartamento())){
                                            
                                            //actualizamos la nueva informacion.
                                            articuloController.updateCategorias( aa.getArticulo().getArtId(), categoria,em);
                                            articuloController.marcarEditarEnNube( aa.getArticulo().getArtId(),em);
                                        }
                                    
                                }

                            }

                            // Commit happens once, after the loop. Only after that is the success
                            // message shown and the list emptied.
                            em.getTransaction().commit();


                            JOptionPane.showMessageDialog(getMainFrame(), "Los cambios han sido aplicados", "Mensaje", JOptionPane.INFORMATION_MESSAGE);

                            // A new empty list clears the table through its binding.
                            setListaArticulos(new ArrayList<ArticuloAuxiliar>());
                            setCategoria(null);
                        }
                    }catch(Exception ex){

                        // The rollback runs only if a transaction is still open. An exception
                        // thrown by commit itself may already have ended it.
                        if(em.getTransaction().isActive()){
                            em.getTransaction().rollback();
                        }
                        Logger.getLogger(PCategoriaA.class.getName()).log(Level.SEVERE, null, ex);
                        JOptionPane.showMessageDialog(getMainFrame(), "No se pudieron aplicar los cambios, vuelva a intentarlo.", "ALTO", JOptionPane.ERROR_MESSAGE);
                    }finally{
                        // Closes the EntityManager on both the success path and the failure path
                        // of the try block.
                        em.close();
                    }
               }
        
    }

    @org.jdesktop.application.Action
    public void buscar() {
        // Reads the NubeCfg record with id 1. When its getRestringirCambioPrecio flag is set, the
        // article picker never opens. With no record, the picker opens.
        NubeCfg nubeCfg=articuloController.find(NubeCfg.class, 1);
        
        if(nubeCfg!=null && nubeCfg.getRestringirCambioPrecio()){

            JOptionPane.showMessageDialog(getMainFrame(), "No se pueden editar las categorias de los artículos ya que su esquema de trabajo con NubeJALRALIO\n"
                    + "sólo permite que la matriz manipule su catálogo de artículos.", "Alto", JOptionPane.ERROR_MESSAGE);
            
            return;
        }
        
        
        
        if(dMSArt==null){
        
            // The panel passes itself as the ISelArticuloAuxiliar the dialog is built with.
            dMSArt= new DMultiSelArticulo(getMainFrame(), true, getEntityManagerFactory(), this);
        }
        
        
            // The 3 matches the lookup argument used in buscarArticulo and aplicarCambios.
            dMSArt.abrir(1, 3 );
        
    }

    @org.jdesktop.application.Action
    public void categoria() {
        
        // Same NubeCfg check as buscar, so neither the category nor the articles can be chosen
        // under that setting.
        NubeCfg nubeCfg=articuloController.find(NubeCfg.class, 1);
        
        if(nubeCfg!=null && nubeCfg.getRestringirCambioPrecio()){

            JOptionPane.showMessageDialog(getMainFrame(), "No se pueden editar las categorias de los artículos ya que su esquema de trabajo con NubeJALRALIO\n"
                    + "sólo permite que la matriz manipule su catálogo de artículos.", "Alto", JOptionPane.ERROR_MESSAGE);
            
            return;
        }
        
        Categoria cat=DSelCategoria.abrir(getMainFrame(), true, getEntityManagerFactory(),true);
        
        // A null result from the dialog leaves the current category as it is.
        if(cat!=null){
        
            setCategoria(null);
            setCategoria(cat);
        }
    }

    @org.jdesktop.application.Action
    public void eliminar() {
        
        // articulo follows the table selection through its binding, so null means no row is
        // selected.
        if(articulo==null){
        
            JOptionPane.showMessageDialog(getMainFrame(), "Debes seleccionar un artículo de la lista para removerlo.", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        // Copies the list before removing, so setListaArticulos gets a different object and the
        // table refreshes.
        List<ArticuloAuxiliar> lArt = new ArrayList<>();
        lArt.addAll(listaArticulos);
        // remove uses equals and drops only the first match; duplicates cannot occur because
        // agregarArticulos filters them.
        lArt.remove(articulo);
        setListaArticulos(lArt);
    }
    
    
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        lCategoria = new javax.swing.JLabel();
        tfCat = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        tArticulos = new javax.swing.JTable();
        lDepartamento = new javax.swing.JLabel();
        tfDep = new javax.swing.JTextField();
        lClave = new javax.swing.JLabel();
        tfClave = new javax.swing.JTextField();

        setOpaque(false);

        lCategoria.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lCategoria.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/secategoriaa/resources/categoria16.png"))); // NOI18N
        lCategoria.setText("Categoría:");

        tfCat.setEditable(false);
        tfCat.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        tfCat.setFocusable(false);
        // Binds the category name into tfCat. When categoria is null or cannot be read, the field
        // shows an empty string instead of failing.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${categoria.nombre}"), tfCat, org.jdesktop.beansbinding.BeanProperty.create("text_ON_ACTION_OR_FOCUS_LOST"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        tfCat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfCatActionPerformed(evt);
            }
        });

        tArticulos.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        tArticulos.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tArticulos.getTableHeader().setReorderingAllowed(false);

        org.jdesktop.beansbinding.ELProperty eLProperty = org.jdesktop.beansbinding.ELProperty.create("${listaArticulos}");
        // One table row per element of listaArticulos. All four columns are read-only, so cell
        // edits never write back into the articles.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, tArticulos);
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${articulo.clave}"));
        columnBinding.setColumnName("Clave");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${articulo.descripcion}"));
        columnBinding.setColumnName("Descripción");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // The Departamento and Categoría columns show each article's current category, so before
        // saving they still show the old values.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${articulo.categoria.departamento.nombre}"));
        columnBinding.setColumnName("Departamento");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${articulo.categoria.nombre}"));
        columnBinding.setColumnName("Categoría");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // READ_WRITE on selectedElement keeps articulo and the selected row in step in both
        // directions.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${articulo}"), tArticulos, org.jdesktop.beansbinding.BeanProperty.create("selectedElement"));
        bindingGroup.addBinding(binding);
        tArticulos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tArticulosMouseClicked(evt);
            }
        });
        tArticulos.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tArticulosKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tArticulos);
        // The guard matters because the column model has columns only once the table binding has
        // added them; the widths are 118, 259, 117 and 117 pixels.
        if (tArticulos.getColumnModel().getColumnCount() > 0) {
            tArticulos.getColumnModel().getColumn(0).setPreferredWidth(118);
            tArticulos.getColumnModel().getColumn(1).setPreferredWidth(259);
            tArticulos.getColumnModel().getColumn(2).setPreferredWidth(117);
            tArticulos.getColumnModel().getColumn(3).setPreferredWidth(117);
        }

        lDepartamento.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lDepartamento.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/secategoriaa/resources/departamento16.png"))); // NOI18N
        lDepartamento.setText("Departamento:");

        tfDep.setEditable(false);
        tfDep.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        tfDep.setFocusable(false);
        // Same null handling as tfCat, for the department of the selected category.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${categoria.departamento.nombre}"), tfDep, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        tfDep.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfDepActionPerformed(evt);
            }
        });

        lClave.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lClave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/secategoriaa/resources/barcode16.png"))); // NOI18N
        lClave.setText("Clave:");

        tfClave.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        tfClave.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                tfClaveFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                tfClaveFocusLost(evt);
            }
        });
        tfClave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfClaveActionPerformed(evt);
            }
        });

        // tfClave keeps a fixed width of 197, while tfCat and tfDep share the rest of the row. The
        // table takes all of the remaining height.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(lCategoria)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tfCat, javax.swing.GroupLayout.DEFAULT_SIZE, 142, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lDepartamento)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tfDep, javax.swing.GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lClave)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tfClave, javax.swing.GroupLayout.PREFERRED_SIZE, 197, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lCategoria)
                    .addComponent(tfCat, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lDepartamento)
                    .addComponent(tfDep, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(tfClave, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lClave))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 455, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Binds every binding added to the group, so the fields show the panel's initial state
        // from the start.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    private void tfCatActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfCatActionPerformed
    }//GEN-LAST:event_tfCatActionPerformed

    private void tArticulosKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tArticulosKeyPressed
        // Backspace never equals Enter, so the outer test is always true for it, and Backspace
        // clears the row selection whether a row is selected or not. Through the selectedElement
        // binding, that clearing sets articulo to null.
        if(evt.getKeyCode()!=KeyEvent.VK_ENTER || tArticulos.getSelectedRow()==-1)
        if(evt.getKeyCode()==KeyEvent.VK_BACK_SPACE){
            //con retroceso se quita la selección y el foco pasa a la categoría
            tArticulos.clearSelection();
            tfCat.requestFocus();
           
        }
    }//GEN-LAST:event_tArticulosKeyPressed

    private void tArticulosMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tArticulosMouseClicked
        
        // A click prints each column's current width to standard output; the click does not change
        // any state.
        for(int cc=0;cc<tArticulos.getColumnCount();cc++){
            
            System.out.println(cc+": "+tArticulos.getColumnModel().getColumn(cc).getWidth());
            
        }
        
    }//GEN-LAST:event_tArticulosMouseClicked

    private void tfDepActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfDepActionPerformed
    }//GEN-LAST:event_tfDepActionPerformed

    private void tfClaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfClaveActionPerformed
        // Enter in the key field starts the lookup and addition.
        buscarArticulo();
        
        
        
    }//GEN-LAST:event_tfClaveActionPerformed

    private void tfClaveFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tfClaveFocusGained
		// Focus handling for the key field is handed to the Focus helper, both when it gains focus
		// and when it loses it.
		Focus.gainFocus(evt);
    }//GEN-LAST:event_tfClaveFocusGained

    private void tfClaveFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tfClaveFocusLost
		Focus.looseFocus(evt);
    }//GEN-LAST:event_tfClaveFocusLost

    public void recuperarFocus(){
        tfCat.requestFocus();
    }
        
    /**
     * Gives the same factory to all three controllers, which every lookup and the save in
     * aplicarCambios depend on.
     */
    public void initEntityManagerFactory(EntityManagerFactory emf){
        
        articuloController.setEntityManagerFactory(emf);
        ventaConfController.setEntityManagerFactory(emf);
        categoriaController.setEntityManagerFactory(emf);
                
    }

    public void onSelected() {
    
        
    }

            
    
}
