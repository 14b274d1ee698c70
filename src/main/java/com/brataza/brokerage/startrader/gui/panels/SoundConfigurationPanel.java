/*
 * Lets the user manage alert sounds: a list of sound names, a volume slider, two check boxes for
 * enabling default sounds, and buttons to add, remove, play, stop and assign default sounds. The
 * list content lives in SoundListModel. soundMap links each name to its File, and the model's
 * defaultSoundMap holds the name chosen for each default slot (0, 1 and 2). The constructor builds
 * the controls and then loads the current settings from SoundManager and IUserConfiguration.
 * saveSoundConfiguration pushes the list, defaults, check boxes and volume back to those services.
 * Only one sound plays at a time, tracked in currentSound.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brataza.brokerage.startrader.gui.controls.SoundListRenderer;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.gui.laf.components.ATPixelBorder;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.sound.Sound;
import com.brataza.service.core.sound.SoundFileFilter;
import com.brataza.service.core.sound.SoundManager;
import com.brataza.service.ui.UIService;
import com.brataza.util.StrUtil;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

public class SoundConfigurationPanel extends JPanel implements ChangeListener {

	/**
	 * Volume from 0 to 100. It is divided by 100 to give the gain passed to Sound.setGain.
	 */
	protected JSlider soundVolumeSlider = null;

	protected TitledBorder sliderTitledBorder = null;

	protected JPanel soundCheckBoxPanel = new JPanel(new BorderLayout());

	protected JCheckBox defaultAlertSoundCheckBox = null;

	protected JCheckBox defaultOrderPushSoundCheckBox = null;

	protected JList soundList;

	protected SoundListModel soundModel;

	/**
	 * The sound most recently started by play. It is stopped and closed before the next one
	 * starts, and its gain follows the slider.
	 */
	protected Sound currentSound;

	/**
	 * Static, so all panels share one chooser and its filters, built once by getFileChooser.
	 */
	protected static JFileChooser fileChooser = null;

	/**
	 * Maps a sound name to its File. It is filled by setDefaultSoundState and stays null until
	 * that call succeeds.
	 */
	protected HashMap soundMap = null;

	public static final String SOUND_LIST = "soundList";

	public static final String DEFAULT_SOUND_LIST = "defaultSoundList";

	public static final String DEFAULT_ALERT_SOUND = "defaultAlertSound";

	public static final String DEFAULT_ORDER_PUSH_SOUND = "defaultOrderPushSound";

	public static final String SOUND_VOLUME = "soundVolume";

	public SoundConfigurationPanel(String name) {
		setName(name);
		// initComponents must run first because setDefaultSoundState uses the slider, check boxes,
		// list and model it creates.
		initComponents();
		setDefaultSoundState();
	}

	protected void initComponents() {
		setLayout(new BorderLayout());

		// create left panel
		soundList = new JList(createSoundListModel());
		soundList.setCellRenderer(new SoundListRenderer());
		JScrollPane listScrollPane = new JScrollPane();
		listScrollPane.getViewport().add(soundList);

		// load volume slider
		soundVolumeSlider = new JSlider(0, 100, 50);
		sliderTitledBorder = new TitledBorder(new ATPixelBorder());
		soundVolumeSlider.setBorder(sliderTitledBorder);
		// The listener is attached before setDefaultSoundState sets the stored volume, so that
		// first setValue already triggers stateChanged.
		soundVolumeSlider.addChangeListener(this); 
		// load checkboxes
		defaultAlertSoundCheckBox = new JCheckBox(NLS.getNLS("sounds.alert.default"));
		defaultOrderPushSoundCheckBox = new JCheckBox(NLS.getNLS("sounds.orderpush.default"));

		// load checkbox panel
		soundCheckBoxPanel.add(defaultAlertSoundCheckBox, BorderLayout.NORTH);
		soundCheckBoxPanel.add(defaultOrderPushSoundCheckBox, BorderLayout.CENTER);

		// create left SOUTH panel
		JPanel volumePanel = new JPanel(new BorderLayout());
		volumePanel.add(soundVolumeSlider, BorderLayout.NORTH);
		volumePanel.add(soundCheckBoxPanel, BorderLayout.CENTER);

		// add components to the left panel
		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.add(listScrollPane, BorderLayout.CENTER);
		listPanel.add(volumePanel, BorderLayout.SOUTH);

		// create right panel
		JButton openButton = new JButton(GlobalConf.getImageIcon("Open"));
		openButton.setToolTipText(NLS.getNLS("sounds.openfile.tooltip"));
		openButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openSoundFile();
			};
		});
		JButton removeButton = new JButton(GlobalConf.getImageIcon("Remove"));
		removeButton.setToolTipText(NLS.getNLS("sounds.removefile.tooltip"));
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeSelectedSounds();
			};
		});
		JButton playButton = new JButton(GlobalConf.getImageIcon("Volume"));
		playButton.setToolTipText(NLS.getNLS("sounds.playfile.tooltip"));
		playButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				playSelectedSound();
			};
		});
		JButton stopButton = new JButton(GlobalConf.getImageIcon("SoundStop"));
		stopButton.setToolTipText(NLS.getNLS("sounds.stopfile.tooltip"));
		stopButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopSound();
			};
		});
		JButton highLimit = new JButton(GlobalConf.getImageIcon("AlertHA"));
		highLimit.setToolTipText(NLS.getNLS("sounds.setdefault.highlimit.tooltip"));
		highLimit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each default button writes the selected name into its slot: 0 for the high-limit
				// button, 1 for the low-limit button and 2 for the order-push button.
				setDefaultSound(0);
			};
		});
		JButton lowLimit = new JButton(GlobalConf.getImageIcon("AlertLA"));
		lowLimit.setToolTipText(NLS.getNLS("sounds.setdefault.lowlimit.tooltip"));
		lowLimit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setDefaultSound(1);
			};
		});
		JButton defaultOrderPush = new JButton(GlobalConf.getImageIcon("OrderPush"));
		defaultOrderPush.setToolTipText(NLS.getNLS("sounds.setdefault.orderpush.tooltip"));
		defaultOrderPush.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setDefaultSound(2);
			};
		});

		JPanel buttonPanel = new JPanel(new VerticalFlowLayout());
		buttonPanel.add(openButton);
		buttonPanel.add(removeButton);
		buttonPanel.add(playButton);
		buttonPanel.add(stopButton);
		buttonPanel.add(highLimit);
		buttonPanel.add(lowLimit);
		buttonPanel.add(defaultOrderPush);

		add(listPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.EAST);
	}

	private void openSoundFile() {
		File soundFile = null;
		fileChooser = getFileChooser();
		int mode = fileChooser.showOpenDialog(this);
		if (mode == JFileChooser.APPROVE_OPTION) {
			soundFile = fileChooser.getSelectedFile();
			if (soundFile != null) {
				// Files are keyed by file name alone. A second file with the same name, even from
				// another folder, is ignored and the first entry is kept.
				if (!soundMap.containsKey(soundFile.getName())) {
					soundModel.add(soundFile.getName());
					soundMap.put(soundFile.getName(), soundFile);
				}
			}
		}
	}

	private void removeSelectedSounds() {
		Object[] soundFiles = soundList.getSelectedValues();
		if (soundFiles == null) {
			return;
		}
		for (int i = 0; i < soundFiles.length; i++) {
			// System sounds cannot be removed. Each one in the selection shows its own information
			// dialog and is skipped, while the other selected sounds are still removed.
			if (OSGiServices.get(SoundManager.class)
					.isSystemSound((String) soundFiles[i])) {
				OSGiServices.get(UIService.class).getMessageHandler().showInformationDialog(
						StrUtil.breakupLine(NLS.getNLS("sounds.removedefaultfile.protection"), 50),
						this);
				continue;
			}
			soundModel.remove(soundFiles[i]);
			soundMap.remove(soundFiles[i]);
		}
	}

	private void playSelectedSound() {
		String soundName = (String) soundList.getSelectedValue();
		if (soundName != null) {
			// The previous sound is stopped and closed first, so two sounds never overlap. The new
			// gain is read from the slider, for example 75 gives 0.75.
			stopSound();
			currentSound = OSGiServices.get(SoundManager.class)
					.getSound(soundMap.get(soundName));
			if (currentSound != null) {
				currentSound.setGain((double) soundVolumeSlider.getValue() / 100);
				currentSound.play();
			}
		}
	}

	private void stopSound() {
		if (currentSound != null) {
			currentSound.stop();
			currentSound.close();
		}		
	}

	private void setDefaultSound(int soundIndex) {
		String selectedSound = (String) soundList.getSelectedValue();
		// With nothing selected, null is stored for that slot. The list is repainted so the
		// renderer can show the new assignment.
		soundModel.setDefaultSoundName(soundIndex, selectedSound);
		soundList.repaint();
	}

	private SoundListModel createSoundListModel() {
		soundModel = new SoundListModel(OSGiServices.get(SoundManager.class).getSoundList());
		return soundModel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent e) {
		int volume = soundVolumeSlider.getValue();
		TitledBorder border = (TitledBorder) soundVolumeSlider.getBorder();
		String text = border.getTitle();
		// Keeps the title up to and including its first '=' and appends the new value, so "Volume
		// =50" becomes "Volume =80". A title without '=' is replaced by the number alone, which is
		// why setDefaultSoundState sets the full title after setting the slider value.
		String newTitle = text.substring(0, text.indexOf('=') + 1) + String.valueOf(volume);
		if (currentSound != null) {
			// Changing the slider also adjusts a sound that is already playing.
			currentSound.setGain((Double.valueOf(volume).doubleValue()) / 100);
		}
		border.setTitle(newTitle);
		soundVolumeSlider.repaint();
	}

	private JFileChooser getFileChooser() {
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
			fileChooser.setDialogTitle(NLS.getNLS("GLOBAL.OPEN"));
			// Turning off the accept-all filter leaves only the SoundManager filters. Keys may be
			// a single String or a String array, and keys of any other type are skipped.
			fileChooser.setAcceptAllFileFilterUsed(false);
			SoundFileFilter filter = null;
			HashMap fileFilter = OSGiServices.get(SoundManager.class)
					.getFileTypes();
			Object key = null;
			for (Iterator iter = fileFilter.keySet().iterator(); iter.hasNext();) {
				key = iter.next();
				if (key instanceof String) {
					filter = OSGiServices.get(SoundManager.class)
							.createSoundFileFilter((String) key, (String) fileFilter.get(key));
					fileChooser.addChoosableFileFilter((FileFilter) filter);
				} else if (key instanceof String[]) {
					filter = OSGiServices.get(SoundManager.class)
							.createSoundFileFilter((String[]) key, (String) fileFilter.get(key));
					fileChooser.addChoosableFileFilter((FileFilter) filter);
				}
			}
		}
		return fileChooser;
	}

	public void saveSoundConfiguration() {
		// soundMap and the model's default map are handed over directly, so unsaved edits made in
		// the panel go to SoundManager together.
		OSGiServices.get(SoundManager.class).reloadSoundList(soundMap,
				soundModel.getDefaultSoundMap());
		OSGiServices.get(SoundManager.class)
				.setDefaultAlertSoundActive(defaultAlertSoundCheckBox.isSelected());
		OSGiServices.get(SoundManager.class)
				.setDefaultOrderPushSoundActive(defaultOrderPushSoundCheckBox.isSelected());
		// Uses the same key that setDefaultSoundState reads, where 50 is the fallback.
		OSGiServices.get(IUserConfiguration.class).setInt(
				"configuration.alerts_sounds.volume", soundVolumeSlider.getValue());
	}

	public void setDefaultSoundState() {
		try {
			// Any exception stops the remaining steps silently, so the controls after the failing
			// step keep their initial values.
			soundMap = OSGiServices.get(SoundManager.class).getSoundMap();
			// The manager's defaults are merged into the model's existing map rather than
			// replacing it, and the keys must be Integer because SoundListModel.remove casts them.
			soundModel.getDefaultSoundMap().putAll(
					OSGiServices.get(SoundManager.class).getDefaultSoundMap());
			soundList.repaint();
			defaultAlertSoundCheckBox.setSelected(OSGiServices.get(SoundManager.class).isDefaultAlertSoundActive());
			defaultOrderPushSoundCheckBox.setSelected(OSGiServices.get(SoundManager.class).isDefaultOrderPushSoundActive());
			int volume = OSGiServices.get(IUserConfiguration.class).getInt("configuration.alerts_sounds.volume", 50);
			soundVolumeSlider.setValue(volume);
			// Set after setValue so that the "label =N" format stateChanged relies on is in place
			// from here on.
			sliderTitledBorder.setTitle(NLS.getNLS("sounds.volume") + " =" + String.valueOf(volume));
		} catch(Exception e) {
			// do not do anything
		}
		
	}

	/**
	 * List model for the sound files.
	 */
	public class SoundListModel extends AbstractListModel {

		protected ArrayList soundFiles;

		protected HashMap defaultSoundMap;

		/**
		 * create a new instance of SoundListModel
		 */
		public SoundListModel(ArrayList alertSoundFiles) {
			// Keeps the list it is given, not a copy, so add and remove change that list object.
			soundFiles = alertSoundFiles;
			defaultSoundMap = new HashMap();
		}

		/**
		 * adds a SoundFile to the underlying list
		 * 
		 * @param element -
		 *            the SoundFile to add to the underlying list
		 */
		public void add(Object element) {
			soundFiles.add(element);
			super.fireContentsChanged(element, soundFiles.size() - 1, soundFiles.size());
		}

		public void remove(Object element) {
			// The element is looked up by equals and its first occurrence is removed.
			int position = soundFiles.indexOf(element);
			soundFiles.remove(position);
			Integer index;
			for (Iterator iter = defaultSoundMap.keySet().iterator(); iter.hasNext();) {
				index = (Integer) iter.next();
				// Any default slot that named the removed sound falls back to SoundManager's
				// system sound for that slot. Replacing the value of an existing key does not
				// change the key set, so the iteration continues normally.
				if (element.equals(defaultSoundMap.get(index))) {
					defaultSoundMap
							.put(
									index,
									OSGiServices.get(SoundManager.class)
											.getSystemSoundName(index.intValue()));
				}
			}
			super.fireContentsChanged(element, position, position);
		}

		/**
		 * Gets the number of elements in the list.
		 * 
		 * @return an int
		 */
		public int getSize() {
			return soundFiles.size();
		}

		/**
		 * Gets the SoundFile at a list element. The name of the Soundfile is
		 * returned.
		 * 
		 * @param position -
		 *            the location of an element in the list
		 * @return an Object
		 * @see #getSize
		 */
		public Object getElementAt(int position) {
			return soundFiles.get(position);
		}

		public void setDefaultSoundName(int soundID, String defaultSoundName) {
			// Keys are boxed to Integer to match the casts in remove.
			defaultSoundMap.put(new Integer(soundID), defaultSoundName);
		}

		public HashMap getDefaultSoundMap() {
			return defaultSoundMap;
		}
	}
}
