/*
 * Writes timestamped entries to one rotating log file through the Log utility, from one
 * process-wide instance whose file name setLoggingPath sets. Plain messages are written at info
 * level. The exception overloads first flatten the throwable, its frames and possibly its cause
 * into one string trimmed to a fixed entry length, then write it at error level.
 */
package com.talletia.ngcc.uwc.logging;

import com.talletia.modp.util.log.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogClass {
	
	private static LogClass instance = null;	
	private String fileName;
	
	private final static int ODP_LOG_WRITE_MAX_LEN = 974;
	private final static String EMPTY = "";
	/**
	 * Builds the tag, a colon, the message and then one "\r"-separated line per stack frame. It
	 * stops once the running length reaches 974 minus the tag length minus 15, so a 10-character
	 * tag gives a limit of 949. Returns an empty string for a null throwable.
	 */
	private String getExceptionStackTrace(final String aTag, final Throwable aThrowable) {
		int tag_length = 0;
		// accumulated length of the text appended to the buffer
		int text_length = 0;
		String tag ;
		String result;
		if (aTag != null)
		{
			tag = aTag;	
			tag_length = tag.length();
		}
		else
		{
			tag = EMPTY;
		}
		if (aThrowable != null) {
			final StringBuffer result_buffer = new StringBuffer();
			String message = aThrowable.getMessage();
			if (message != null)
			{
				if(result_buffer.length() > 0)
				{
					text_length +="\r".length();
					result_buffer. append("\r");
				}
				result_buffer.append(message);
				text_length += message.length();
			}
			StackTraceElement [] stack_elements = aThrowable.getStackTrace();
			int count = 0;
			int ncount = 0;
			if(stack_elements!=null)
			{
				// ncount ends at the number of frames not written, and reaches zero only when the
				// loop runs to the end.
				ncount = stack_elements.length;
				for(StackTraceElement stack_element:stack_elements)
				{
					String text = stack_element.toString();					
					if(text!=null)
					{		
						text_length +="\r".length();
						text_length += text.length();
						// The frame that crosses the limit is counted but not appended.
						if( text_length >= ODP_LOG_WRITE_MAX_LEN - tag_length -15)
								break;
							
						result_buffer.append("\r" + text);
						ncount--;
					}
					else
						ncount--;
				}
			}
			// The cause is added only when all of the throwable's own frames fit, and it shares
			// the same running length and limit.
			if(ncount==0)
			{
				final Throwable cause = aThrowable.getCause();
				if (cause != null)
				{
					String cause_message = cause.getMessage();
					if (cause_message != null)
					{						
						if(result_buffer.length() > 0)
						{
							text_length +="\r".length();
							result_buffer. append("\r");
						}
						result_buffer.append(cause_message);
						text_length+=cause_message.length();
					}
					StackTraceElement [] cause_stack_elements = cause.getStackTrace();
					if (cause_stack_elements!=null)
					{
						count = cause_stack_elements.length;	
						for(StackTraceElement cause_stack_element:cause_stack_elements)
						{
							String text = cause_stack_element.toString();
							if(text!=null)
							{	
								text_length +="\r".length();
								text_length += text.length();
								if( text_length >= ODP_LOG_WRITE_MAX_LEN - tag_length -15)
									break;
								result_buffer.append("\r" + text);
								count--;
							}
							else
								count--;
						}
					}
				}
			}

			// If there are 40 frames and the loop breaks at the 31st, ncount is left at 10, which
			// gives "... 10 more".
			if((ncount != 0)||(count != 0))
				result_buffer.append("\r"+String.format("... %d more", ncount+count));
			result = tag +":"+result_buffer.toString();
		}else
			result = EMPTY;
		return result;
	}
	
	public static LogClass getLogInstance(){
		if(instance == null){		
			instance = new LogClass();
		}
		return instance;
	}
	
	private void writeLogToFile(String pathname,int level, final String aLogTag, final String aLogMessage,int aLevel)
	{
		// An empty file name disables writing. Each call opens the log, writes one entry and
		// closes it in finally, so no handle stays open between entries.
		if(EMPTY.equals(pathname))
		{
			return ;
		}
		
		Log log = Log.open(pathname, level);		
		if(log ==null)
		{
			return;
		}
		
		try{
			if(log.getFileNum()!=3)
				log.setFileNum(3);
			if(log.getFileSize()!=2)
				log.setFileSize(2);
			
			SimpleDateFormat format = new SimpleDateFormat(
					"'<'yyyy-MM-dd HH:mm:ss:SSS'>'", Locale.US);
			StringBuffer sb = new StringBuffer();
			sb.append(format.format(new Date()));
			sb.append(aLogMessage);
			// Only levels 1 to 4 write anything; any other value opens and closes the log with no
			// entry.
			switch(aLevel)
			{
			case 1:
				log.debug(aLogTag,sb.toString());
				break;
			case 2:
				log.info(aLogTag,sb.toString());
				break;
			case 3:
				log.warning(aLogTag, sb.toString());
				break;
			case 4:
				log.error(aLogTag, sb.toString());
				break;
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			log.close();
		}
	}
	
	/**
	 * Writes an info entry to the log file.
	 * 
	 * @param aLogTag
	 *            log tag
	 * @param aLogMessage
	 *            log message
	 */
	public void addLog(final String aLogTag, final String aLogMessage)
	{

		// Goes to the info branch (level 2). Every caller in this class opens the log with level
		// 1.
		writeLogToFile(fileName ,1, aLogTag, aLogMessage,2);
	}
	
	/**
	 * Writes an error entry with the exception's stack trace to the log file.
	 * 
	 * @param aLogTag
	 *            log tag
	 * @param aLogMessage
	 *            log message
	 * @param aThrowable
	 *            exception
	 */
	public void addLog(final String aLogTag, final String aLogMessage,
			final Throwable aThrowable)
	{
		// The message is passed as the tag, so it heads the trace text and shrinks the frame
		// budget by its own length.
		final String stack_trace_text = getExceptionStackTrace(aLogMessage,
				aThrowable);
		writeLogToFile(fileName, 1, aLogTag, stack_trace_text,4);
	}

	/**
	 * Writes an error entry with the exception's stack trace to the log file.
	 * 
	 * @param aLogTag
	 *            log tag
	 * @param aThrowable
	 *            exception
	 */
	public void addLog(final String aLogTag, final Throwable aThrowable){
		// A null tag gives text that starts with ":" and a frame limit of 959.
		final String stack_trace_text = getExceptionStackTrace(null, aThrowable);
		writeLogToFile(fileName, 1, aLogTag, stack_trace_text,4);
	}

	public void setFileName(String fileName){
		this.fileName = fileName;
	}
	
	
}
