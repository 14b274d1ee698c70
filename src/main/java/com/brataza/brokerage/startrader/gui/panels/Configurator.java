/*
 * Represents one node of a settings tree: it holds a display component, a component name, a label
 * and a map from configuration key to RelationShip entries, and runs a simple edit transaction
 * over those configurations. setComponentModel opens the transaction by snapshotting each owned
 * configuration and hands the configurations to the component when it is a ConfigurationEditor.
 * readComponentModel takes the edited objects back; acceptConfiguration then writes them, or
 * discardConfiguration restores the snapshots. Slave relations own nothing themselves and relay
 * each transaction step to their master Configurator, while the transactionOpen flag makes begin,
 * accept and discard each act once per transaction.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.brokerage.startrader.gui.core.ConfigurationEditor;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class Configurator extends DefaultMutableTreeNode implements TreePane.ComponentProvider {


	/**
	 * Component-name keys: getConfigurator compares requested names against these values through
	 * getComponentName, and createEmptyConfigurator uses CONFIG_COMPONENT_EMPTY.
	 */
	public static final String CONFIG_COMPONENT_PRICE_CHECK = "PriceComponent";
	public static final String CONFIG_COMPONENT_KEYS = "KeysConfigComponent";
	public static final String CONFIG_COMPONENT_COLORS = "ColorsConfigComponent";
	public static final String CONFIG_COMPONENT_TABLE_COLORS = "TableColorsConfigComponent";
	
	
	
	public static final String CONFIG_COMPONENT_APP = "ApplicationConfigComponent";
	public static final String CONFIG_COMPONENT_ERROR_LOGGING = "ConfigComponentErrorLogging";
	public static final String CONFIG_COMPONENT_OCT = "ConfigComponentOneClickTrading";
	public static final String CONFIG_COMPONENT_OCC = "ConfigComponentOneClickCanceling";
	public static final String CONFIG_COMPONENT_UPDATE = "ConfigComponentUpdate";
	public static final String CONFIG_COMPONENT_ORDER_DEFAULTS = "ConfigComponentOrderDefaults";
	public static final String CONFIG_COMPONENT_ORDERENTRY_LAYOUT = "ConfigComponentOrderEntryLayout";
	public static final String CONFIG_COMPONENT_ORDERENTRY_SEARCH = "ConfigComponentOrderEntrySearch";
	public static final String CONFIG_COMPONENT_SOUND = "ConfigComponentSound";
	public static final String CONFIG_COMPONENT_ALERTS = "ConfigComponentAlerts";
	public static final String CONFIG_COMPONENT_DESKTOP = "ConfigComponentDesktop";
	public static final String CONFIG_COMPONENT_CONFIRMATIONS = "ConfigComponentConfirmations";
	public static final String CONFIG_COMPONENT_CALCULATOR = "ConfigComponentCalculator";
	public static final String CONFIG_COMPONENT_PUSH = "ConfigComponentPush";
	public static final String CONFIG_COMPONENT_EXT_API = "ConfigComponentExternalApi";
	public static final String CONFIG_COMPONENT_APP_FONT = "ConfigComponentApplicationFont";

	
	public static final String CONFIG_COMPONENT_EMPTY = "ConfigComponentEmpty";
	public static final String CONFIG_COMPONENT_PROFIT_LOSS = "ConfigComponentProfitAndLoss";
	public static final String CONFIG_COMPONENT_TABLE_FONT = "ConfigComponentTableFont";
	public static final String CONFIG_COMPONENT_COLUMNS = "ConfigComponentColumns";
	
	public static final String CONFIG_COMPONENT_STOCKEXCHANGES = "ConfigComponentStockExchanges";
	public static final String CONFIG_COMPONENT_SECOND_LEVEL = "ConfigComponentSecondLevel";
	public static final String CONFIG_COMPONENT_TL_COLUMNS = "ConfigComponentTradingLineColumns";
	public static final String CONFIG_COMPONENT_LIST_OF_CHECKBOXES = "ConfigComponentListOfCheckboxes";
	public static final String CONFIG_COMPONENT_SORTING = "ConfigComponentSorting";
	public static final String CONFIG_COMPONENT_MEMORY = "ConfigComponentMemory";
	public static final String CONFIG_COMPONENT_ = "ConfigComponent";
	public static final String CONFIG_COMPONENT_GTGENERAL = "ConfigGraphicalTradingGeneral";
	public static final String CONFIG_COMPONENT_GTORDERDEFAULTS = "ConfigGraphicalTradingOrderDefaults";
	
	public static final String CONFIG_COMPONENT_DEFAULT_STOCKEXCHANGE = "ConfigComponentDefaultStockExchange";
	public static final String CONFIG_COMPONENT_CONTEXT_BUTTONS = "ConfigComponentContextButtons";


	/**
	 * Every configurator made through createEmptyConfigurator shows this same panel instance.
	 */
	private static final JPanel emptyPanel = new JPanel();
	
	
	protected String configuratorName;
	protected String configComponent;
	protected Component component;
	//Schlüssel der Konfig -> RelationShip (Konfig, Beziehungstyp, Kopie der Konfig vor den Änderungen)
	protected Map relations = new HashMap();
	/**
	 * True between startTransaction and the next accept or discard. While true, further
	 * startTransaction calls take no new snapshot; while false, accept and discard do nothing.
	 */
	boolean transactionOpen = false;
	
	
	/**
	 * Per-configuration record. The relation type decides whether this node writes and restores
	 * the configuration itself or passes the step to master. oldConfiguration holds the snapshot
	 * from transaction start and is cleared after a write or restore. Defaults to the owned 1:N
	 * type with no master.
	 */
	protected class RelationShip{
		protected int configRelationship = CONFIG_RELATION_TYPE_1_N;
		protected Configuration configuration;
		protected Configuration oldConfiguration;
		protected Configurator master = null;
	}
	
	//Die Konfig gehört zu diesem Konfigurator:
	//	a) Übernehmen speichert die Konfig
	//	b) Verwerfen stellt die Kopie vom Transaktionsbeginn wieder her
	public static final int CONFIG_RELATION_TYPE_1_N = 1; 
	
	//Dieser Konfigurator ist Master der Konfig:
	//	a) Übernehmen speichert die Konfig
	//	b) Verwerfen stellt die Kopie vom Transaktionsbeginn wieder her
	public static final int CONFIG_RELATION_TYPE_MASTER = 2;
	
	//Die Konfig hängt vom Master-Konfigurator ab:
	//	Transaktionsbeginn, Übernehmen und Verwerfen werden an den Master weitergereicht
	public static final int CONFIG_RELATION_TYPE_SLAVE = 3;
	
	/**
	 * Leaves component, name and component key null and the relation map empty.
	 */
	public Configurator() {
	}
	
	
	public Configurator(String key, String name) {
		this(null, key, name);
	}
	
	
	/**
	 * Stores the values only; no configuration is attached, so transactions do nothing until
	 * addConfiguration is called.
	 */
	public Configurator(Component component, String key, String name) {
		this.component = component;
		configComponent = key;
		configuratorName = name;
	}

	
	
	public Configurator(String key, String name, Configuration configuration) {
		this(null, key, name, configuration);
	}
	
	
	
	/**
	 * Registers the configuration as owned by this node; a null configuration is ignored by
	 * addConfiguration.
	 */
	public Configurator(Component component, String key, String name, Configuration configuration) {
		this(component, key, name);
		addConfiguration(configuration, CONFIG_RELATION_TYPE_1_N, null);
	}
	
	
	
	/**
	 * Writes every relation and closes the transaction. Without an open transaction it does
	 * nothing, so a second accept after the first has no effect. Slave relations call
	 * master.acceptConfiguration, which likewise does nothing unless the master has its own open
	 * transaction.
	 */
	public void acceptConfiguration() {
		if (transactionOpen) {
			Iterator iterator = relations.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry)iterator.next();
				writeRelation((RelationShip) entry.getValue());
			}
			
			transactionOpen = false;
		}
	}
	
	
	
	/**
	 * Owned and master relations persist through write and then drop the snapshot, so no stale
	 * copy remains for a later restore. Slave relations without a master are skipped.
	 */
	private void writeRelation(RelationShip relation) {
		if (relation.configRelationship == CONFIG_RELATION_TYPE_1_N || relation.configRelationship == CONFIG_RELATION_TYPE_MASTER) {
			if(relation.configuration!=null){
				relation.configuration.write();
			    relation.oldConfiguration = null;
			}
		}
		else if (relation.configRelationship == CONFIG_RELATION_TYPE_SLAVE && relation.master != null) {
			relation.master.acceptConfiguration();
		}
	}
	
	
		
	/**
	 * Copies each owned configuration before editing begins. If a transaction is already open, the
	 * existing snapshots are kept, so calling this again mid-edit does not overwrite the state
	 * that a discard would restore.
	 */
	public void startTransaction() {
		if (!transactionOpen) {
			Iterator iterator = relations.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				snapshotRelation((RelationShip) entry.getValue());
			}

			transactionOpen = true;
		}
	}
	
	
	
	/**
	 * For slaves, the master begins its own transaction and snapshots the configurations it owns.
	 * Because of the master's flag, several slaves sharing one master still produce a single
	 * snapshot.
	 */
	private void snapshotRelation(RelationShip relation) {
		if (relation.configRelationship == CONFIG_RELATION_TYPE_1_N || relation.configRelationship == CONFIG_RELATION_TYPE_MASTER) {
			if(relation.configuration!=null)
				relation.oldConfiguration = relation.configuration.getCopy();
		} else if (relation.configRelationship == CONFIG_RELATION_TYPE_SLAVE && relation.master != null) {
			relation.master.startTransaction();
		}
    }
	

	
	/**
	 * Restores every relation and closes the transaction. For example, a configuration is copied
	 * at start, edited, then discarded: readFromCopy loads the copy back into the live object,
	 * which stays in the map instead of being replaced.
	 */
	public void discardConfiguration() {
		if (transactionOpen) {
			Iterator iterator = relations.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry)iterator.next();
				restoreRelation((RelationShip) entry.getValue());
			}
			
			transactionOpen = false;
		}
	}
	
	
	
	private void restoreRelation(RelationShip relation) {
	    if (relation.configRelationship == CONFIG_RELATION_TYPE_1_N || relation.configRelationship == CONFIG_RELATION_TYPE_MASTER) {
	        // Relations lacking a snapshot are skipped, for instance when the configuration was
	        // null at startTransaction, as are relations with a null live configuration.
	        if(relation.oldConfiguration!=null && relation.configuration!=null){
	            relation.configuration.readFromCopy(relation.oldConfiguration);
	            relation.oldConfiguration = null;
	        }
	    }
	    else if (relation.configRelationship == CONFIG_RELATION_TYPE_SLAVE && relation.master != null) {
	        relation.master.discardConfiguration();
	    }
	    
	}
	
	
	
	/**
	 * Null configurations are silently ignored. With the SLAVE type a master is needed for the
	 * steps to be relayed; with a null master they become no-ops.
	 */
	public void addConfiguration(Configuration configuration, int configRelationship, Configurator master) {

		if(configuration!=null){
			RelationShip relation = new RelationShip();
			relation.configRelationship = configRelationship;
			relation.configuration = configuration;
			relation.master = master;
	
			// HashMap.put returns the previous value for the key, so a duplicate key throws. At
			// that point the map already holds the new relation in place of the earlier one.
			if (relations.put(configuration.getConfigurationKey(), relation) != null) {
				throw new RuntimeException("configuration with same configKey added twice to configurator: " + relation + " " + configuration.getConfigurationKey());
			}
		}
	}
	
	
	
	
	/**
	 * Liefert die Komponente, welche diese Konfiguration zur Anzeige bringt.
	 * @see TreePane.ComponentProvider#getComponent
	 */
	public Component getComponent() {
		return component;
	}

	
	
	
	/**
	 * Setzt den Namen des Konfigurationsknotens.
	 * @see TreePane.ComponentProvider#setName
	 */
	public void setName(String name) {
		configuratorName = name;
	}
	
	
	
	
	/**
	 * Liefert den Namen des Konfigurationsknotens.
	 * @see TreePane.ComponentProvider#getName
	 */
	public String getName() {
		return configuratorName;
	}
	
	
	
	
	/**
	 * Startet eine Transaktion und übergibt alle Konfigurationen dieses Knotens
	 * an die Komponente, falls diese ein ConfigurationEditor ist.
	 * 
	 * @see TreePane.ComponentProvider#setComponentModel
	 */
	public void setComponentModel() {
		// The snapshot is taken before the editor sees the configurations, so a discard restores
		// the state shown when the component was opened.
		startTransaction();
		
		Component component = getComponent();
		if (component instanceof ConfigurationEditor) {
			ConfigurationEditor editor = (ConfigurationEditor)component;
			Iterator iterator = relations.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry)iterator.next();
				RelationShip value = (RelationShip)entry.getValue();
				// Each configuration is passed with its own key, the same key readComponentModel
				// later uses to ask the editor for it.
				editor.setConfiguration(value.configuration, value.configuration.getConfigurationKey());
			}
		}
	}
	
	
	
	
	/**
	 * Übernimmt die Konfigurationen aus der Komponente, falls diese ein ConfigurationEditor ist.
	 * 
	 * @see TreePane.ComponentProvider#readComponentModel
	 */
	public void readComponentModel() {
		Component component = getComponent();
		if (component instanceof ConfigurationEditor) {
			ConfigurationEditor editor = (ConfigurationEditor)component;
			Iterator iterator = relations.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry)iterator.next();
				RelationShip value = (RelationShip)entry.getValue();
				// Replaces the live reference with the editor's object, which acceptConfiguration
				// then writes. The snapshot from startTransaction stays untouched for a discard.
				value.configuration = editor.getConfiguration(value.configuration.getConfigurationKey());
			}
		}
	}
	
	
	
	/**
	 * Liefert als Name den Komponentennamen.
	 */
	public String getComponentName() {
		return configComponent;
	}

	
	
	
	/**
	 * Sucht rekursiv unter den Kindknoten den Konfigurator, dessen Komponentenname
	 * einem der übergebenen Namen entspricht.
	 */
	public Configurator getConfigurator ( String[] parts ) {
		// Searches depth-first. For each name in order, every child is checked, and a child that
		// does not match is searched recursively with the full name list. A match deep under an
		// earlier child therefore wins: for names {"A","B"} and children X then B, with an A below
		// X, the A below X is returned. The receiver itself is never compared, every child is cast
		// to Configurator, and an empty array or no match gives null.
		Configurator result = null;
		for ( int i = 0; i < parts.length; i++ ) {
			for ( int childIdx = 0; childIdx <  getChildCount(); childIdx++ ) {
				Configurator childNode = (Configurator) getChildAt( childIdx );
				
				if ( parts[i].equals( childNode.getComponentName() ) ) {
					return childNode;
				} else {
					result = childNode.getConfigurator( parts );
					if ( result != null ) return result;
				}
			}
		}
					
		return null;
	}
	
	
	
	
	/**
	 * Liefert eine Instanz des Konfigurators mit einem leeren Panel
	 */
	public static Configurator createEmptyConfigurator(String configuratorName) {
		// Holds no configuration, so its transaction methods do nothing.
		return new Configurator(emptyPanel, CONFIG_COMPONENT_EMPTY, configuratorName);
	}
}
