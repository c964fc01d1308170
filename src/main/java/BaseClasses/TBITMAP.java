/*
 * Keeps a bitmap as an array of packed ARGB ints, filled asynchronously from a file and optionally
 * held deflate-compressed between uses. createFromFile registers the bitmap with the file. When
 * the file reports loaded, or isLoaded polls it, onLoadComplete reads the header and starts a
 * reader thread that fills data, Width and Height and then sets b_isloaded. compress serializes
 * data into iced_data and drops data, and every pixel operation calls decompress first, so a
 * compressed bitmap is restored before it is read or written. copy sets compressing on both
 * bitmaps as a busy marker, and compress clears it.
 */
package BaseClasses;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import oblario.webdriver.WTFile;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

/***********************************************************************************************
 * Class			- TBITMAP
 * 																					 
 * Implements		- WTOnLoadEvent, Serializable
 * 				 																			
 * Description		- Holds the ARGB pixel data of a bitmap, loaded from a file,
 * 					  and offers compression and simple pixel operations on it
 * 
 * File				- TBITMAP.java
 * 
 * Extends			- OBJECT
************************************************************************************************/
public class TBITMAP extends OBJECT implements WTOnLoadEvent, Serializable  {

	/**
	 * Row-major ARGB pixels, Width * Height long; null while compressed, before a reader fills it,
	 * or after clean or delete.
	 */
	public		int[]			data;
	/**
	 * b_onloadcomplete marks that onLoadComplete has run; b_isloaded is set only by a reader
	 * thread when it finishes, or by init.
	 */
	public 		boolean 		b_onloadcomplete,
								b_isloaded;
	/**
	 * Deflated, serialized copy of data; present only while iced is true.
	 */
	public 		byte[] 			iced_data;
	public 		boolean 		compressing = false,
								uncompress = false;
	/**
	 * The WTFile being loaded, typed as Object and cast on use; cleared at the end of
	 * onLoadComplete.
	 */
	public 		Object			wtfile;
	public 		boolean			iced;
	public 		int				Width;
	public 		int				Height;
	/**
	 * Format from header byte 4: 1 for raw pixels, 2 for an embedded encoded image, and 0 when the
	 * file has no signature.
	 */
	public		int				Type;
	/**
	 * count counts constructed instances; countID is this instance's number, starting at 1.
	 */
	public 		static int		count = 0;
	public 		int 			countID = 0;
	
	public void rescaleImage (float scale)
	{
		rescaleImage (scale, true);
	}
	
	/**
	 * Resamples to round(Width*scale) by round(Height*scale), taking one source pixel per output
	 * pixel and, when smooth, averaging it with up to four neighbours. Width and Height are
	 * overwritten before sampling, so the old sizes are kept in orgwidth and orgheight.
	 */
	public void rescaleImage (float scale, boolean smooth)
	{
		float	insamples;
		int	outsamples;
		int[] 	new_data;
				
		int 	r, g, b, a,
				count;
		int		orgwidth, orgheight;

		if ( CONFIGURATION.activeConfiguration.testing )
		{
			OBJECT.pWt.outDebugString ("Rescaling Image!");
		}

		decompress();

		if ((this.data == null) || (scale < 0.0f))
		{
			return;
		}

		orgwidth = this.Width;
		orgheight = this.Height;

		this.Width = Math.round ((float)Math.round (orgwidth * scale));
		this.Height = Math.round ((float)Math.round (orgheight * scale));

		/* calculate*/
		count = 0;
		// Source pixels per output pixel along a row, also used for rows since both axes share one
		// scale; e.g. 200 wide at scale 0.5 gives Width 100 and insamples 2.0.
		insamples = (float)orgwidth / this.Width;
		
		new_data = new int[this.Width * this.Height];

		for (int y = 0; y < this.Height; y++)
		{
			for (int x = 0; x < this.Width; x++)
			{
				// Index of the chosen source pixel: row round(y*insamples), column x*insamples.
				// With insamples 2.0 and orgwidth 200, output (3,5) reads 10*200+6 = 2006.
				outsamples = Math.round (Math.round (y * insamples) * orgwidth + x * insamples);
				
				// Clamped to the last pixel so rounding near the bottom-right edge cannot index
				// past the array.
				if (outsamples >= this.data.length)
				{
					outsamples = this.data.length - 1;
				}
				
				a = ((data[outsamples] >> 24) & 0xFF);
				r = ((data[outsamples] >> 16) & 0xFF);
				g = ((data[outsamples] >> 8) & 0xFF);
				b = ((data[outsamples]) & 0xFF);
				++count;				
				
				// count already includes the centre pixel, so an interior pixel averages five
				// samples and an edge pixel fewer.
				if (smooth)
				{
					// Left neighbour skipped at the first output column or at the start of the
					// array.
					if ((x == 0) || (outsamples == 0))
					{
						;
					} else {
						a += (((data[(outsamples-1)] >> 24) & 0xFF));
						r += (((data[(outsamples-1)] >> 16) & 0xFF));
						g += (((data[(outsamples-1)] >> 8) & 0xFF));
						b += (((data[(outsamples-1)]) & 0xFF));
						++count;						
					}
					
					// Right neighbour skipped at the last output column or at the end of the
					// array.
					if ((x == this.Width - 1) || (outsamples == this.data.length - 1))
					{
						;
					} else {
						a += (((data[outsamples+1] >> 24) & 0xFF));
						r += (((data[outsamples+1] >> 16) & 0xFF));
						g += (((data[outsamples+1] >> 8) & 0xFF));
						b += (((data[outsamples+1]) & 0xFF));
						++count;
					}
					
					// Above and below neighbours are taken only when their indices stay inside the
					// array.
					if (outsamples > orgwidth)
					{
						a += (((data[outsamples-orgwidth] >> 24) & 0xFF));
						r += (((data[outsamples-orgwidth] >> 16) & 0xFF));
						g += (((data[outsamples-orgwidth] >> 8) & 0xFF));
						b += (((data[outsamples-orgwidth]) & 0xFF));						
						++count;						
					}
					
					if (outsamples < (this.data.length - orgwidth))
					{
						a += (((data[outsamples+orgwidth] >> 24) & 0xFF));
						r += (((data[outsamples+orgwidth] >> 16) & 0xFF));
						g += (((data[outsamples+orgwidth] >> 8) & 0xFF));
						b += (((data[outsamples+orgwidth]) & 0xFF));							
						++count;
					}					
				
					// Integer division truncates the mean, e.g. alpha samples 255, 255, 255, 255
					// and 250 sum to 1270 and give 254.
					a = Math.round (a / count);
					r = Math.round (r / count);
					g = Math.round (g / count);
					b = Math.round (b / count);
				}
								
				new_data[(y*this.Width)+x] = (a << 24) | (r << 16) | (g << 8) | b;
				count = 0;
			}
		}

		this.data = null;
		this.data = new_data;
		new_data = null;
		System.gc();
	}	
	
	/**
	 * Parses the header of the file's bytes and hands decoding to a reader thread.
	 * b_onloadcomplete makes repeat calls, from the callback and from isLoaded polling, return at
	 * once.
	 */
	public void onLoadComplete (WTObject object)
	{
		int 	n;
		byte[] 	raw;		
		tbmpreader tr;		
		
		if (this.b_onloadcomplete)
		{
			return;
		}
		this.b_onloadcomplete = true;
		raw = ((WTFile)this.wtfile).readAll();		
		
		// Files starting with the four signature bytes carry a header; any other file is handed
		// whole to the toolkit decoder below.
		if ((raw[0] == 0x54) &&
			(raw[1] == 0x42) &&
			(raw[2] == 0x4D) &&
			(raw[3] == 0x50))
		{
			this.Type = raw[4];
			// Java bytes are signed, so adding 256 turns -128..-1 back into 128..255; the same
			// step is applied to every header byte.
			if (this.Type < 0)
			{
				this.Type += 256;
			}
			
			// Width is little-endian in bytes 5 and 6: the high byte is shifted left by 8 and ORed
			// with the low byte, so bytes 0x40 and 0x01 give 0x0140 = 320. Height is read the same
			// way from bytes 7 and 8.
			this.Width = raw[6];
			if (this.Width < 0)
			{
				this.Width += 256;
			}
			this.Width = this.Width << 8;
			n = raw[5];
			if (n < 0)
			{
				n += 256;
			}
			this.Width = this.Width | n;
			
			this.Height = raw[8];
			if (this.Height < 0)
			{
				this.Height += 256;
			}			
			this.Height = this.Height << 8;			
			n = raw[7];
			if (n < 0)
			{
				n += 256;
			}
			this.Height = this.Height | n;			
			
			// Pixel data starts at 13 plus the little-endian 32-bit value in bytes 9..12, so a
			// value of 0 puts it right after the 13-byte header.
			int offset = 13;
			n = raw[12];
			if (n < 0)
			{
				n = 256 + n;				
			}
			offset += n << 24;
			
			n = raw[11];
			if (n < 0)
			{
				n = 256 + n;
			}
			offset += n << 16;
			
			n = raw[10];
			if (n < 0)
			{
				n = 256 + n;
			}
			offset += n << 8;
			
			n = raw[9];
			if (n < 0)
			{
				n = 256 + n;
			}
			offset += n;		
				
			switch (this.Type)
			{
				// Types other than 1 and 2 start no reader, so b_isloaded stays false.
				default:
					break;
					
				case 1:
					// The reader's fields must be set before start(), because run reads them on
					// the new thread; the constructor does not keep its argument.
					tr = new tbmpreader (this);
					tr.setPriority (4);
					tr.parent = this;
					tr.raw_data = raw;
					tr.i_offset = offset;
					tr.start();						
					tr = null;
					break;
					
				case 2:
					jvmreader jr;
					int jvm_length = 0;
					
					// Type 2 data begins with its own little-endian 32-bit length, read the same
					// way, and the encoded image follows those four bytes.
					n = raw[offset+3];
					if (n < 0)
					{
						n = 256 + n;				
					}
					jvm_length += n << 24;
					
					n = raw[offset+2];
					if (n < 0)
					{
						n = 256 + n;
					}
					jvm_length += n << 16;
					
					n = raw[offset+1];
					if (n < 0)
					{
						n = 256 + n;
					}
					jvm_length += n << 8;
					
					n = raw[offset];
					if (n < 0)
					{
						n = 256 + n;
					}
					jvm_length += n;		

					jr = new jvmreader (this);	
					jr.setPriority (4);
					jr.raw_data = raw;
					jr.parent = this;
					jr.i_offset = (offset + 4);
					jr.i_length = jvm_length;
					jr.start();						
					jr = null;
					break;
			}			
		} else {
			// No signature: the whole file is treated as one encoded image, with Type 0.
			this.Type = 0;
			jvmreader jr;			
			
			jr = new jvmreader (this);	
			jr.setPriority (4);
			jr.raw_data = raw;
			jr.parent = this;
			jr.i_offset = 0;
			jr.i_length = raw.length;
			jr.start();
			jr = null;
		}
		
		// Drops this method's references to the bytes and the file; a started reader thread still
		// holds raw_data.
		raw = null;
		this.wtfile = null;
	}

	public TBITMAP()
	{
		this.compressing = false;
		this.uncompress = false;		
		++count;
		this.countID = count;
	}

	/**
	 * Drops the pixels and the file reference without calling the base delete; iced_data is left
	 * as it is.
	 */
	public void clean()
	{
		this.data = null;
		this.wtfile = null;
	}
	
	/**
	 * Gives every pixel with non-zero alpha the colour r,g,b and keeps its alpha; fully
	 * transparent pixels are left untouched. Components are not masked, so each must lie in
	 * 0..255.
	 */
	public void setColor (int r, int g, int b)
	{
		int 	a;

		if ( CONFIGURATION.activeConfiguration.testing )
		{
			OBJECT.pWt.outDebugString ("Setting color!");
		}

		decompress();

		for (int i = 0; i < this.data.length; i++)
		{
			a = (this.data[i] >> 24) & 0xFF;
			if (a < 0)
			{
				a = 256 + a;
			}
			if (a != 0)
			{
				this.data[i] = (a << 24) | (r << 16) | (g << 8) | b;
			}
		}
	}

	/**
	 * Reverses compress by inflating iced_data and deserializing the int[] back into data. Returns
	 * true only when data was restored; it returns false when nothing was compressed or reading
	 * failed, and in both cases iced and iced_data are left as they were.
	 */
	public boolean decompress()
	{
		ObjectInputStream	iis;
		InflaterInputStream iis_2;
		ByteArrayInputStream iis_1;

		if (!this.iced)
		{
			return false;
		}

		try {
			iis_1 = new ByteArrayInputStream (this.iced_data );
			iis_2 = new InflaterInputStream (  iis_1 );
			iis = new ObjectInputStream (  iis_2 );
			this.data = (int[]) iis.readObject ( );
			iis.close();
			iis = null;
			iis_2.close();
			iis_2 = null;
			iis_1.close ( );
			iis_1 = null;
			this.iced_data = null;
			this.iced = false;
			System.gc ( );
			this.uncompress = false;
			return true;
		} catch (Exception e) {
			this.uncompress = false;
			e.printStackTrace ( );
		}
		
		return false;
	}

	/**
	 * Copies pixel values only when both buffers exist and have equal length; Width and Height are
	 * not compared or copied.
	 */
	public void copyEntireImage (TBITMAP source)
	{
		decompress();
		source.decompress();

		if ( this.data == null || source.data == null )
		{
			return;
		}

		if (this.data.length != source.data.length)
		{
			return;
		}

		for (int i = 0; i < this.data.length; i++)
		{
			this.data[i] = source.data[i];
		}
	}

	public boolean update(float dt)
	{
		return true;
	}

	/**
	 * Polls the file when the load callback has not run yet. Even then it returns false until the
	 * reader thread sets b_isloaded.
	 */
	public boolean isLoaded()
	{
		if (this.b_isloaded)
		{
			return true;
		}
		
		if (!this.b_onloadcomplete)
		{
			if (this.wtfile != null)
			{
				if (((WTFile)this.wtfile).isLoaded())
				{
					this.onLoadComplete ((WTObject)this.wtfile);
				}
			}
		}
		
		return this.b_isloaded;
	}

	/**
	 * Overwrites every pixel with one ARGB value. Components are shifted unmasked, so each must be
	 * 0..255 or it spills into the next channel.
	 */
	public void fillColor (int r,
					int g,
					int b,
					int a)
	{
		if ( CONFIGURATION.activeConfiguration.testing )
		{
			OBJECT.pWt.outDebugString ("Fille Color!");
		}

		decompress();

		for (int i = 0; i < this.data.length; i++)
		{
			this.data[i] = (a << 24) | (r << 16) | (g << 8) | b;
		}
	}

	/**
	 * Alpha-blends a source rectangle onto this bitmap at the destination position, scaling source
	 * alpha by intensity. If either bitmap's compressing flag is already set, nothing is drawn;
	 * otherwise both flags are set here and cleared on every exit.
	 */
	public void copy (TBITMAP source,
				int source_start_x,
				int source_start_y,
				int source_width,
				int source_height,
				int destination_start_x,
				int destination_start_y,
				float intensity)
	{
		int 	source_pos;
		int 	source_end,
				destination_pos;
		int 	a;

		source.decompress();
		decompress();
		
		if ((this.compressing) || (source.compressing))
		{
			return;
		}
		source.compressing = true;
		this.compressing = true;

		if ( this.data == null || source.data == null )
		{
			source.compressing = false;
			this.compressing = false;
			return;
		}

		// source_end is the index of column source_start_x in the first row past the rectangle, so
		// the row loop runs source_height times.
		source_end = (source_start_y + source_height) * source.Width + source_start_x;
		source_pos = (source_start_y * source.Width) + source_start_x;
		destination_pos = ((destination_start_y) * this.Width) + destination_start_x;
		a = 0;

		try {
			for (; source_pos < source_end; source_pos += source.Width)
			{
				a = source_pos;
	
				for (int w_pos = 0; w_pos < source_width; w_pos++)
				{
					int px = destination_pos + w_pos;
					// The arithmetic shift keeps the sign, so alphas of 128..255 come out negative
					// and are corrected by adding 256.
					int a2 = source.data[a] >> 24;
					
					if (a2 < 0)
					{
						a2 = 256 + a2;
					}
					a2 = (int)(a2 * intensity);
					
					// A pixel whose scaled alpha is 0 leaves the destination unchanged.
					if ((a2) > 0)
					{
						float amount = ((float)a2 / 255.0f);
						float amount_inv = (1.0f - amount);
						
						// amount_inv drops to 0 or below once the scaled alpha reaches 255, and
						// then the source pixel is copied whole.
						if (amount_inv > 0.0f)
						{
							int c1 = source.data[a];
							int c2 = this.data[px];
							// The result keeps the unscaled source alpha, not the destination
							// alpha or the intensity-scaled one.
							int finalA = c1 >> 24;
							if ( finalA < 0 )
							{
								finalA = 256 + finalA;
							}
							int cR1 = (c1 >>  16) & 0xff;
							int cG1 = (c1 >>  8) & 0xff;
							int cB1 = c1 & 0xff;
							int cR2 = (c2 >>  16) & 0xff;
							int cG2 = (c2 >>  8) & 0xff;
							int cB2 = c2 & 0xff;

							// Each channel becomes source*amount + destination*(1-amount); a
							// source alpha of 255 at intensity 0.5 gives a2 127, which mixes close
							// to half of each.
							cR1 = (int)(cR1 * amount);
							cG1 = (int)(cG1 * amount);
							cB1 = (int)(cB1 * amount);
							
							cR2 = (int)(cR2 * amount_inv);
							cG2 = (int)(cG2 * amount_inv);
							cB2 = (int)(cB2 * amount_inv);
							
							cR2 = cR2 + cR1;
							cG2 = cG2 + cG1;
							cB2 = cB2 + cB1;

							if ( cR2 > 255 )
							{
								cR2 = 255;
							}
							if ( cG2 > 255 )
							{
								cG2 = 255;
							}
							if ( cB2 > 255 )
							{
								cB2 = 255;
							}
							
							this.data[px] = (finalA << 24) | (cR2 << 16) | ( cG2 << 8 ) | cB2;
						} else {
							this.data[px] = source.data[a];							
						}
					}
					++a;
				}
	
				destination_pos += this.Width;
			}
			source.compressing = false;			
			this.compressing = false;
		} catch (Exception e) {
				System.out.println ("So here you go. Source length = " + source.data.length + ". Count is " + a);
				e.printStackTrace ( );
				source.compressing = false;
				this.compressing = false;
		}
	}

	/**
	 * Replaces each pixel's RGB with r,g,b scaled by that pixel's alpha and keeps the alpha; e.g.
	 * r 200 at alpha 128 becomes 200*128/255 = 100.
	 */
	public void addColor (int r,
					int g,
					int b)
	{
		int 	a, tmp,
				tr, tg, tb;

		if ( CONFIGURATION.activeConfiguration.testing )
		{
			OBJECT.pWt.outDebugString ("Adding color!");
		}

		decompress();

		for (int i = 0; i < this.data.length; i++)
		{
			a = (this.data[i] >> 24) & 0xFF;
			tmp = a;
			if (tmp < 0)
			{
				tmp += 256;
			}
			
			tr = r * tmp / 255;
			tg = g * tmp / 255;
			tb = b * tmp / 255;

			this.data[i] = (a << 24) | (tr << 16) | (tg << 8) | tb;
		}
	}

	/**
	 * Serializes data through a best-compression Deflater into iced_data, then drops data. Returns
	 * the compressed size, or 0 when already compressed or on failure; compressing is cleared
	 * except on the already-compressed return.
	 */
	public int compress()
	{
		ByteArrayOutputStream oos_1;
		DeflaterOutputStream oos_2;
		ObjectOutputStream oos;

		if (this.iced)
		{
			return 0;
		}

		try {
			oos_1 = new ByteArrayOutputStream ( );
			oos_2 = new DeflaterOutputStream ( oos_1, new Deflater ( Deflater.BEST_COMPRESSION ) );
			oos = new ObjectOutputStream ( oos_2 );
			oos.writeObject ( this.data );
			oos.flush ( );
			// Closing the object stream closes the streams beneath it, which finishes the deflate
			// output before toByteArray reads it.
			oos.close ( );
			oos = null;
			oos_2.flush ( );
			oos_2.close ( );
			oos_2 = null;
			oos_1.flush ( );
			oos_1.close ( );
			this.iced_data = oos_1.toByteArray ( );
			oos_1 = null;
			this.data = null;
			this.iced = true;
			System.gc ( );			
		} catch (Exception e) {
			this.compressing = false;
			e.printStackTrace ( );
			return 0;
		}
		this.compressing = false;
		return this.iced_data.length;
	}

	/**
	 * The pixels of columns firstColumn..columns-1 in rows firstRow..rows-1, column by column;
	 * columns also serves as the row length.
	 */
	public int[] getBlitArray(int firstColumn,
					int firstRow,
					int columns,
					int rows)
	{
		int 		n = 0;
		int[] 	pixels;

		if ( CONFIGURATION.activeConfiguration.testing )
		{
			OBJECT.pWt.outDebugString ("bliting the array!");
		}

		decompress();

		// The result holds (columns-firstColumn)*(rows-firstRow) pixels; n walks down each column
		// before moving to the next.
		pixels = new int[(columns - firstColumn) * (rows - firstRow)];

		for (int column = firstColumn; column < columns; column++)
		{
			for (int row = firstRow; row < rows; row++)
			{
				pixels[n] = this.data[row * columns + column];
				++n;
			}
		}

		return pixels;
	}

	/**
	 * Each colour channel c becomes 255-c and alpha is kept; e.g. (10,200,255) becomes (245,55,0).
	 */
	public void invertImage()
	{
		int 	a, g, b, r;

		if ( CONFIGURATION.activeConfiguration.testing )
		{
			OBJECT.pWt.outDebugString ("Inverting!");
		}

		decompress();

		for (int i = 0; i < this.data.length; i++)
		{
			a = (this.data[i] >> 24) & 0xFF;
			r = (this.data[i] >> 16) & 0xFF;
			r = r * -1 + 255;
			g = (this.data[i] >> 8) & 0xFF;
			g = g * -1 + 255;
			b = this.data[i] & 0xFF;
			b = b * -1 + 255;

			this.data[i] = (a << 24) | (r << 16) | (g << 8) | b;
		}

	}

	public void init()
	{
	
	}

	/**
	 * Starts an empty bitmap of the given size with every pixel 0, transparent black, and marks it
	 * loaded so isLoaded returns true without any file.
	 */
	public void init (int width, int height)
	{
		this.iced = false;
		this.Width = width;
		this.Height = height;
		this.data = new int[this.Width * this.Height];
		this.b_isloaded = true;
		this.b_onloadcomplete = true;
		this.wtfile = null;
	}

	/**
	 * Plain copy, without blending, of a new_width by new_height rectangle from source at
	 * (start_x,start_y) to (destination_start_x,destination_start_y).
	 */
	public void copyImageSegment (TBITMAP source,
						int start_x,
						int start_y,
						int new_width,
						int new_height,
						int destination_start_x,
						int destination_start_y)
	{
		if ( CONFIGURATION.activeConfiguration.testing )
		{
			OBJECT.pWt.outDebugString ("coping Image Segment.");
		}

		source.decompress();
		decompress();
	
		int 	y_pos,
				source_loop,
				destination_pos,
				source_pos;

		if ( this.data == null || source.data == null )
		{
			return;
		}

		y_pos = start_y + new_height;
		source_loop = (start_y * source.Width) + start_x;
		destination_pos = (destination_start_y * this.Width) + destination_start_x;

		try {
			// The bound is the index of column start_x in row start_y+new_height, so the loop
			// covers new_height rows; e.g. start_y 2 and new_height 3 stop before row 5.
			for (; source_loop < (start_x + y_pos * source.Width); source_loop += source.Width)
			{
				source_pos = source_loop;
	
				for (int w_pos = 0; w_pos < new_width; w_pos++)
				{
					this.data[destination_pos + w_pos] = source.data[source_pos];
					source_pos++;
				}
	
				destination_pos += this.Width;
			}		
		} catch (Exception e) {
			// segments reaching outside either bitmap are silently cut off
			;
		}
	}

	/**
	 * Drops the pixels and the file reference before the base class delete.
	 */
	public void delete()
	{
		this.data = null;
		this.wtfile = null;
		super.delete();
	}

	/**
	 * Prepares a load from wtfile. Width and Height stay -1 until a reader sets them, and the
	 * bitmap registers itself to receive onLoadComplete.
	 */
	public void createFromFile (WTFile wtfile)
	{
		this.iced = false;
		this.Width = -1;
		this.Height = -1;
		this.wtfile = wtfile;
		this.b_isloaded = false;
		this.b_onloadcomplete = false;
		((WTFile)this.wtfile).setOnLoad(this);
	}
	
	public void grayScale ( )
	{
		int a,r,g,b,c;
		
		if ( CONFIGURATION.activeConfiguration.testing )
		{
			OBJECT.pWt.outDebugString ("GrayScale Image!");
		}

		decompress();

		// Each pixel's colour becomes the integer mean of its three channels and alpha is kept;
		// e.g. (30,60,91) gives 60.
		for (int i = this.data.length - 1; i > -1; i--)
		{
			a = (this.data[i] >> 24) & 0xFF;
			r = (this.data[i] >> 16) & 0xFF;
			g = (this.data[i] >> 8) & 0xFF;
			b = this.data[i] & 0xFF;
			c = ( r + g + b ) / 3;

			this.data[i] = (a << 24) | (c << 16) | (c << 8) | c;
		}	
	}
	
	/**
	 * Decodes type 1 data: four bytes per pixel from i_offset, in blue, green, red, alpha order,
	 * packed into ARGB ints. Width and Height must already hold the header's values.
	 */
	private static class tbmpreader extends Thread {
	
		TBITMAP 	parent;
		byte[] 		raw_data;
		int 		i_offset;
	
		tbmpreader (TBITMAP parent)
		{
			this.parent = null;
			this.raw_data = null;
		}

		public void run ( )
		{
			int 	a, r, g, b,
					new_length;
			int n;
			int 	i_offset = 0;
			int argb;
						
			try {
				i_offset = this.i_offset;
				// The pixel count comes from the header size, so raw_data must hold Width*Height*4
				// bytes from i_offset or the loop throws partway through.
				new_length = this.parent.Width * this.parent.Height;
				this.parent.data = new int[new_length];

				for (n = 0; n < new_length; n++)
				{
					a = this.raw_data[i_offset+3];
					if (a < 0)
					{
						a = 256 + a;
					}
					
					r = this.raw_data[i_offset+2];
					if (r < 0)
					{
						r = 256 + r;
					}
					
					g = this.raw_data[i_offset+1];
					if (g < 0)
					{
						g = 256 + g;
					}		

					b = this.raw_data[i_offset];
					if (b < 0)
					{
						b = 256 + b;
					}	
					
					argb = (a << 24) | (r << 16) | (g << 8) | b;
					this.parent.data[n] = argb;
					i_offset += 4;
				}	
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			// Set even after a failure, so isLoaded returns true either way; the references are
			// then dropped.
			this.parent.b_isloaded = true;	
			this.raw_data = null;
			this.parent = null;
		}
	}

	/**
	 * Lets the AWT toolkit decode the image bytes; the pixels are grabbed on this thread.
	 */
	private static class jvmreader extends Thread {
	
		TBITMAP	parent;
		int 		i_offset,
					i_length;
		byte[] 		raw_data;
		Image 		src_image;
	
		jvmreader (TBITMAP parent)
		{
			this.parent = null;
			this.raw_data = null;
		}

		public void run ( )
		{
			// Decodes i_length bytes starting at i_offset; in the headerless case that is the
			// whole file.
			this.src_image = Toolkit.getDefaultToolkit().createImage (this.raw_data, this.i_offset, this.i_length);
			// This thread waits for the whole image: the toolkit holds image observers only weakly,
			// and a grab from inside its update callbacks holds up the toolkit's own threads.
			PixelGrabber pg = new PixelGrabber (this.src_image, 0, 0, -1, -1, true);
			try {
				pg.grabPixels();
			} catch (InterruptedException e) {
				e.printStackTrace ( );
			}
			// Only a fully decoded image is taken; a failed decode reports loaded without pixels,
			// as a failed raw read does.
			if ((pg.getStatus() & ImageObserver.ALLBITS) != 0)
			{
				this.parent.Width = pg.getWidth();
				this.parent.Height = pg.getHeight();
				this.parent.data = (int[]) pg.getPixels();
				System.out.println ("Got image with width " + this.parent.Width + "x" + this.parent.Height);
			}
			this.parent.b_isloaded = true;
			// Releases the toolkit image's resources; the pixel array taken from the grabber is
			// kept.
			this.src_image.flush();
			this.src_image = null;
			this.raw_data = null;
			this.parent = null;
		}
	}
}
