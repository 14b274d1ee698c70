package com.brataza.brokerage.startrader.businessmodel.news;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirHandler;
import com.brataza.service.bm.marketdata.news.INewsEntry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * In-memory news cache. One map holds sets under date keys "yyyy-MM-dd" and under ISIN keys. Each
 * date set has one file under cacheDir.
 */
public class NewsCache {
	/**
	 * Logger instance
	 */
	static Logger logger = Logger.getLogger(NewsCache.class.getName());

	/**
	 * One lock object per key. GetNewsJob synchronizes on it so that requests for the same date
	 * run one at a time.
	 */
	private HashMap<String, Object> indexLocks = new HashMap<>();

	/**
	 * Collection to hold the news entries for a date
	 */
	protected HashMap<String, NewsSet> newsMap = new HashMap<>();

	/**
	 * Always true here; when false, getNewsByDate looks only in memory.
	 */
	private static boolean diskCacheEnabled = true;

	/**
	 * Dir to store news files.
	 */
	private static final String cacheDir = ATHomeDirHandler.getInstance()
			.getWorkDir() + "Cache" + ATHomeDirHandler.SLASH + "News"
			+ ATHomeDirHandler.SLASH;
	/**
	 * Second location under the working directory; the static block moves its files into cacheDir.
	 */
	private static final String userCacheDir = System.getProperty("user.dir")
			+ ATHomeDirHandler.SLASH + "Cache" + ATHomeDirHandler.SLASH
			+ "News" + ATHomeDirHandler.SLASH;

	static {
		// Runs once when the class loads and creates cacheDir. It then copies files from
		// userCacheDir that cacheDir lacks; files already in cacheDir win.
		try {
			ATHomeDirHandler.getInstance().createFilePath(cacheDir);

			File homeDir = new File(userCacheDir);
			if (homeDir.isDirectory()) {
				File[] files = homeDir.listFiles();
				for (int i = 0; i < files.length; i++) {
					
						File src = files[i];
						File dst = new File(cacheDir + src.getName());
						if (!dst.isFile()) {
							// copy file into the cache directory
							copyFile(src, dst);
						}
					
				}

				// delete old cache dir (and everything below it)
				String destination = homeDir.getCanonicalPath();
				// Cuts after the last separator of the canonical path. With user.dir "/x" this
				// gives "/x/Cache/", so the whole Cache folder is deleted, not only News.
				destination = destination.substring(0,
						destination.lastIndexOf(ATHomeDirHandler.SLASH) + 1);
				File oldHomeDir = new File(destination);
				deleteRecursively(oldHomeDir);
			}

		} catch (Exception e) {
			// Any failure is logged and the class still loads.
			logger.log(1, e);
		}
	}
	
	private static void copyFile(File src,File dest) throws IOException
	 {
	 FileChannel inc = (new FileInputStream(src)).getChannel();
	 FileChannel outc = null;
	 
	 try
	   {
	     outc = (new FileOutputStream(dest)).getChannel();
	     // Copies the whole source, from position 0 up to its size.
	     outc.transferFrom(inc, 0, inc.size());
	   }
	 catch(IOException e)
	   {
	     throw e;
	   }
	 finally
	   {
	     if(inc != null)
	       inc.close();
	     
	     if(outc != null)
	       outc.close();
	     }
	 }

	/**
	 * Adds a news set to the cache map against its key
	 * 
	 * @param key
	 *            key for news set to be stored
	 * @param newsList
	 *            news enties to be stored
	 */
	public synchronized void addNewsSetToCache(String key,
			NewsSet newsList) {
		// Synchronized; an existing set under the same key is replaced.
		newsMap.put(key, newsList);
	}

	private synchronized Iterator<NewsSet> snapshotSets() {
		return new ArrayList<NewsSet>(newsMap.values()).iterator();
	}

	/**
	 * Gets news set stored for key
	 * 
	 * @param key
	 *            key
	 * @return the NewsSet for key
	 */
	public NewsSet getNewsByKey(String key) {
		return newsMap.get(key);
	}


	/**
	 * Gets news set stored for date
	 * 
	 * @param date
	 *            date
	 * @return news set
	 */
	public NewsSet getNewsByDate(Date date) {

		// Attempt fetch from memory cache
		String mapkey = this.formatDate(date);
		NewsSet newsSet = this.newsMap.get(mapkey);

		// Memory is checked first; the disk is read only on a miss.
		if (newsSet == null && diskCacheEnabled) {
			// News not found in cache, check disk for available news
			newsSet = getNewsFromDisk(date);
		}
		return newsSet;
	}

	/**
	 * Gets the index lock for key. If not available anew one is created
	 * 
	 * @param key
	 *            key
	 * @return the index lock
	 */
	public synchronized Object getIndexLock(String key) {
		Object lock = indexLocks.get(key);

		// The lock is created on the first request for a key; later calls return the same object.
		if (lock == null) {
			lock = new Object();
			indexLocks.put(key, lock);
		}
		return lock;
	}


	/**
	 * Gets a news set for an ISIN
	 * 
	 * @param isin
	 *            isin
	 * @return news set
	 */
	public NewsSet getNewsByISINFromCache(String isin) {

		return newsMap.get(isin);
	}


	/**
	 * Gets news from disk
	 * 
	 * @param date
	 *            news date
	 * @return news set
	 */
	public NewsSet getNewsFromDisk(Date date) {

		String key = formatDate(date);

		// Read all news from cache file for date
		NewsSet newsSet = readNewsFile(key);

		// Put news set into memory cache
		if (newsSet != null) {
			// A set read from disk is put into memory before any missing directions are fetched.
			addNewsSetToCache(key, newsSet);
		} else {
			return null;
		}
		
		// For the current date the news set is returned as read
        if(formatDate(date).equals(formatDate(GregorianCalendar.getInstance().getTime()))) {
        	return newsSet;
        } else {		
			// Fetch newer news if the set is not complete in greater direction
			if (!newsSet.getisGreaterComplete()) {
				NewsDAO.getInstance().getNewsInGreaterDirection(date);
			}
			// Fetch older news if the set is not complete in smaller direction
			if (!newsSet.getisSmallerComplete()) {
				NewsDAO.getInstance().getNewsInSmallerDirection(date, true);
			}
			return newsSet;
        }
	}

	/**
	 * Adds ISIN specific news to NewsSet.
	 * 
	 * @param isin
	 *            International security code to be represented
	 * @param newsList
	 *            the news collection data.
	 */
	public void addISINNewsToNewsSet(String isin, NewsSet newsList) {
		String[] securityCodes;
		String securityList = null;
		INewsEntry newsEntry = null;
		Iterator output = snapshotSets();


		try {


			// Scans every set in memory, date sets and ISIN sets alike.
			while (output.hasNext()) {
				NewsSet cnts = (NewsSet)output.next();
				if(cnts != null) {
					Iterator cntsIterator =cnts.getNews().iterator();

					while(cntsIterator.hasNext())
					{
						newsEntry = (INewsEntry) cntsIterator.next();
						securityCodes = newsEntry.getSecurityCodes();

						if(securityCodes != null)
						{
							for(String secCode : securityCodes)
							{
								// Codes are trimmed and must equal the ISIN exactly.
								securityList = secCode.trim();
								if(   securityList.equals(isin))
								{
									newsList.addSingleNews(newsEntry);
								}
							}
						}
					}
				}
			}
		} catch (Exception exc) {
			logger.log(1, exc);
		}
	}

	/**
	 * Adds List of Isin specific news.
	 * 
	 * @param newsList
	 *            the news collection data.
	 */
	public synchronized void publishToISINCache(
			Collection<INewsEntry> newsList) {

		Iterator output = newsList.iterator();
		INewsEntry newsEntry = null;
		String[] securityCodes;

		try {
			while (output.hasNext()) {
				newsEntry = (INewsEntry) output.next();
				securityCodes = newsEntry.getSecurityCodes();

				if(securityCodes != null)
				{
					for(String secCode : securityCodes)
					{
						// Codes are used as given, without trimming. An entry only goes to ISIN
						// sets that already exist.
						NewsSet newsCacheSet = getNewsByISINFromCache(secCode);
						
						if (newsCacheSet != null) {
							newsCacheSet.addSingleNews(newsEntry);
						}
					}
				}

			}
		} catch (Exception exc) {
			logger.log(1, exc);
		}
	}

	/**
	 * Update the news to all listener.
	 */
	public void updateNewsToListener() {

		Iterator output = snapshotSets();
		Object map = null;

		try {
			// Every set in the map is notified. An exception from one set ends the loop, so the
			// later sets are not notified.
			while (output.hasNext()) {
				map = output.next();
				((NewsSet) map).firepushstart();
			}
		} catch (Exception exc) {
			logger.log(1, exc);
		}
	}

	/**
	 * Writes the news entries of a news set to disk against its key
	 * 
	 * @param news
	 *            news to be stored
	 */
	public void encodeNewsToFile(NewsSet news) {
		FileWriter resultScreenWriter = null;
		BufferedWriter buffWriter = null;

		try {

			// File layout: line 1 the key, line 2 T or F for greater complete, line 3 T or F for
			// smaller complete, then one encoded entry per line. readNewsFile relies on this
			// order.
			String NewsCacheFile = cacheDir + news.getnewskey() + ".xml";
			File file = new File(NewsCacheFile);

			// create resources folder and file if not yet existing
			if (!file.exists()) {
				File dir = new File(cacheDir);
				dir.mkdirs();
				file.createNewFile();
			}

			// check once more
			if (!file.exists()) {
				logger.log(1 , "Cannot create news file '" + file + "'. Check disk and write permission");
				return;
			}
			// write the news entries

			resultScreenWriter = new FileWriter(file);
			buffWriter = new BufferedWriter(resultScreenWriter);
			buffWriter.write(news.getnewskey() + "\n");


			if (news.getisGreaterComplete()) {
				buffWriter.write("T" + "\n");
			} else {
				buffWriter.write("F" + "\n");
			}

			if (news.getisSmallerComplete()) {
				buffWriter.write("T" + "\n");
			} else {
				buffWriter.write("F" + "\n");
			}

			Iterator it = news.getNews().iterator();
			INewsEntry data = null;

			while (it.hasNext()) {
				data = (INewsEntry) it.next();
				buffWriter.write(data.encodeNewsToString() + "\n");
			}

			buffWriter.close();
			resultScreenWriter.close();
		} catch (Exception e) {
			logger.log(1, e);
		} finally {
			try {
				if (resultScreenWriter != null)
					resultScreenWriter.close();
			} catch (IOException e) {
				logger.log(1, e);
			}
		}
	}

	/**
	 * Reads news entries from disk to news set
	 * 
	 * @param cacheFile
	 *            key of the news file
	 */
	private NewsSet readNewsFile(String cacheFile) {

		FileReader fileReader = null;
		BufferedReader bufReader = null;
		String greaterState = null;
		String smallerState = null;
		try {
			String NewsCacheFile = cacheDir + cacheFile + ".xml";
			// if not existing nothing to fetch
			File file = new File(NewsCacheFile);
			// A missing file means the day is not cached. Read errors below are logged and also
			// return null.
			if (!file.exists()) {
				return null;
			}

			NewsSet news = new NewsSet(cacheFile);

			// read the news file
			fileReader = new FileReader(file);
			bufReader = new BufferedReader(fileReader);
			// skip the key line
			bufReader.readLine();


			// first read greater
			greaterState = bufReader.readLine();
			
			// Only an exact "T" sets the flag; any other content leaves it false.
			if (greaterState.equals("T")) {
				news.setisGreaterComplete(true);
			}

			// then read lower
			smallerState = bufReader.readLine();
			if (smallerState.equals("T")) {
				news.setisSmallerComplete(true);

			}

			String line = null;
			TreeSet newsList = new TreeSet();
			INewsEntry nsData;
			boolean isValidRecord = true ;
			// Reading stops after the first line whose decode returns false.
			while ((line = bufReader.readLine()) != null && isValidRecord) {

				nsData = new NewsEntry();
				
				isValidRecord = nsData.decodeNewsFromString(line);
				if (isValidRecord)
					newsList.add(nsData);

			}

			if (newsList.size() > 0)
				news.addNews(newsList);

			bufReader.close();
			fileReader.close();

			return news;
		} catch (Exception e) {
			logger.log(1, e);
			return null;
		} finally {
			try {
				if (fileReader != null)
					fileReader.close();
			} catch (IOException e) {
				logger.log(1, e);
			}
		}
	}

	/**
	 * Method to delete the news files older than the given number of days from disk.
	 */
	public void deleteOldNewsFromDisk(int days) {
		Date presentDate = GregorianCalendar.getInstance().getTime();
		GregorianCalendar cal = new GregorianCalendar();
		// Cutoff is today minus days. File names are compared as strings, which for
		// "yyyy-MM-dd.xml" matches date order. With days = 30 the file of exactly 30 days ago is
		// kept and all earlier ones are removed.
		cal.add(GregorianCalendar.DAY_OF_MONTH, -days);

		Date tempDate = cal.getTime();
		String oldestnewsKey = formatDate(tempDate)
				+ ".xml";
		cal.setTime(presentDate);

		// get the list of news files.
		{
			File file = new File(cacheDir);

			if (file.exists()) {
				String fileList[] = file.list();

				for (int i = 0; i < fileList.length; i++) {
					// Any file name sorting below the cutoff is deleted, whatever its name.
					if (fileList[i].compareTo(oldestnewsKey) < 0) {
						// delete each file which suits the criteria
						File fileDel = new File(cacheDir + fileList[i]);
						if (!fileDel.delete()) {
							logger.log(2, "File " + fileList[i] +" could not be deleted");
						}
					}

				}
			}
		}
	}

	/**
	 * From a date samples the key will be generated as string of the below
	 * mentioned format.
	 * 
	 * @param myDate
	 *            date for which a unique key has to be generated
	 * @return a unique key for a date. The format will be "yyyy-MM-dd".
	 */
	private String formatDate(Date myDate) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		if (myDate != null) {
			return df.format(myDate);
		} else {
			return new String("");
		}
	}

	
    /**
     * Children are deleted before their directory, since a non-empty directory cannot be deleted.
     * The first failure throws and stops the deletion.
     */
    private static void deleteRecursively(File path) throws Exception {
        if (path.isDirectory()) {
          String[] children = path.list();
          for (int i = 0; i < children.length; i++) {
            deleteRecursively(new File(path, children[i]));
          }
        }
        if(!path.delete()) {
        	throw new Exception("File <"+path.getCanonicalPath()+"> could not be deleted");
        }
      }

}
