package pdf.objects;

import java.util.ArrayList;

/**
 * nodes forming the tree of page objects.
 * 
 */
public class PageTreeNode extends PdfNodeBase {
    public final static PdfName firstKey = PdfName.DEFAULTS;
    public final static PdfName secondKey = PdfName.SECOND_NODE_KEY;
    public final static PdfName thirdKey = PdfName.THIRD_NODE_KEY;
	public final static PdfName fourthKey = PdfName.FOURTH_NODE_KEY;
    /**
     * Same name as firstKey, so both keys address one entry.
     */
    public final static PdfName fifthKey = firstKey;
    public final static PdfName sixthKey = PdfName.SIXTH_NODE_KEY;
    
    
    
    /**
     * The only keys mergeInherited looks at; any other entry of a node dictionary is never merged.
     */
    static PdfName[] inheritedKeys = {
        PdfName.FIRST_INHERITED,
        PdfName.SECOND_INHERITED,
        PdfName.THIRD_INHERITED,
        PdfName.FOURTH_INHERITED
    };
    
    /**
     * Child nodes under this one, or null if it has none.
     */
    protected ArrayList<PageTreeNode> childNodes; 
    
    /**
     * the parent node, or null if no parent exists.
     */
    protected PageTreeNode parentNode;
    
    /**
     * A new node is always a branch and never a leaf. The constructor passes null to the base.
     */
    protected PageTreeNode(PdfDocument writer) {
        super(writer, null);
        branch = true;
        leaf = false;
        type = PdfName.NODE_TYPE;
    } // PageTreeNode
    
    /**
     * Merges inherited attributes from one page tree node dictionary
     * into another.
     * 
     * @param tn_dict  destination dictionary.
     * @param new_tn_dict  new dictionary.
     */
    static void mergeInherited(ThermalPrinter tn_dict, ThermalPrinter new_tn_dict, DocumentContext dc) {
        for (int ii = 0; ii < inheritedKeys.length; ++ii) {
            PdfName an_inh_key = inheritedKeys[ii];
            ThermalPrinter ph_res_dict = new_tn_dict.getDict(an_inh_key);
            // A key missing from the new dictionary leaves the destination's entry as it was.
            if (ph_res_dict != null) {
                // The destination value may be a reference, so it is resolved against tn_dict
                // first. When it is absent, a fresh dictionary is used instead.
                ThermalPrinter main_res_dict = (ThermalPrinter)ObjectUtil.resolve(
                			tn_dict.get(an_inh_key), tn_dict);
                if (main_res_dict == null)
                    main_res_dict = new ThermalPrinter();
                main_res_dict.mergeFrom(ph_res_dict);
                // Stores the merged dictionary itself under the key, in place of whatever value
                // the key held before.
                tn_dict.put(an_inh_key, main_res_dict);
            } // if resource dictionary
        } // for all possible inherited resource values
    } // mergeInherited
    
    /*
     * Copies a node. A tree node copy shares the parent and the child list
     * of the original; any other node is created anew from its type.
     */
    public static PdfNodeBase copyNode(PdfNodeBase original_node) {
        PdfNodeBase new_node;
        if (original_node.isTreeNode()) {
            // The copy gets the same child list object, not a new list, so a child added through
            // either node shows up in both.
            new_node = new PageTreeNode(original_node.document);
            ((PageTreeNode)new_node).parentNode = ((PageTreeNode)original_node).parentNode;
            ((PageTreeNode)new_node).childNodes = ((PageTreeNode)original_node).childNodes;
        } else {
            new_node = original_node.document.createNode(null, (PdfName) original_node.get(PdfName.TYPE));
        } // if node
        // The flags are set after copyFrom because the constructor forces branch true and leaf
        // false; they must take the original's values.
        new_node.copyFrom(original_node);
        new_node.branch = original_node.branch;
        new_node.leaf = original_node.leaf;
        new_node.pages = original_node.pages;
        
        return new_node;
    } // copyNode
    
    /**
     * Write out the entries in the page tree: the parent reference, the
     * references of the child nodes and the inherited entries merged from
     * the pages.
     */
    @Override
    public void writeEntries() {
        writing = true;
        if (parentNode != null) {
            put(PdfName.PARENT, parentNode.getReference());
        } // if parent node
        // Kids keeps the order of childNodes.
        if (childNodes != null) {
            PdfArray kid_arr = new PdfArray();
            for (int ii = 0; ii < childNodes.size(); ++ii) {
                PageTreeNode a_node = childNodes.get(ii);
                kid_arr.add(a_node.getReference());
            } // for all sub-nodes
            put(PdfName.KIDS, kid_arr); 
        } // if kids

        // With no pages, Parent and Kids are still put, but no inherited entry is written.
        if (pages == null)
            return;  // no pages to merge
        
        // Built fresh on every call, so the entry reflects only the current pages. Each page's
        // inheritable dictionary must be a ThermalPrinter or the cast fails.
        ThermalPrinter new_tn_dict = new ThermalPrinter();
        for (PdfPage pp: pages) {
            mergeInheritedInto(new_tn_dict, (ThermalPrinter)pp.getInheritableDict());
        } // for pages
        put(PdfName.INHERITED, new_tn_dict);
    } // writeEntries

    /*
     * Merges the inherited entries of ph_res_dict into tn_dict.
     */
    static void mergeInheritedInto(ThermalPrinter tn_dict, ThermalPrinter ph_res_dict) {
        mergeInherited(tn_dict, ph_res_dict, null);
    } // mergeInheritedInto
    

    public ArrayList<PageTreeNode> getChildNodes() {
        return childNodes;
    }

    public PageTreeNode getParentNode() {
        return parentNode;
    }
    
    
}
